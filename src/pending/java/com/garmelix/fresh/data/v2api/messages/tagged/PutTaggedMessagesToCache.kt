/*
 * Stores tagged messages on the KateMobile singleton, replacing what the cache reader returns
 * afterwards.
 */
package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class PutTaggedMessagesToCache {
  fun put(taggedMessages: TaggedMessages) {
    KateMobile.getInstance().taggedMessages = taggedMessages
  }
}
