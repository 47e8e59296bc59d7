/*
 * Returns cached tagged messages when they are not empty; otherwise it fetches them over REST and
 * stores the result in the cache.
 */
package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessagesBackedByCache(
  private val getTaggedMessagesRest: GetTaggedMessagesRest,
  private val getTaggedMessagesCache: GetTaggedMessagesCache,
  private val putTaggedMessagesToCache: PutTaggedMessagesToCache
) : GetTaggedMessages {

  override suspend fun get(): TaggedMessages {
    val taggedMessages = getTaggedMessagesCache.get()
    if (!taggedMessages.isEmpty()) {
      return taggedMessages
    }
    // A REST failure propagates before put runs, so the cache stays unchanged.
    return getTaggedMessagesRest.get().also { putTaggedMessagesToCache.put(it) }
  }
}
