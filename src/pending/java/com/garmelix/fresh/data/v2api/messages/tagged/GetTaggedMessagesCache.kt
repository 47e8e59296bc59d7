/*
 * Reads tagged messages from the KateMobile singleton. If nothing is stored, it returns a newly
 * constructed TaggedMessages, so it never returns null.
 */
package com.garmelix.fresh.data.v2api.messages.tagged

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessagesCache : GetTaggedMessages {
  override suspend fun get(): TaggedMessages {
    return KateMobile.getInstance().taggedMessages ?: TaggedMessages()
  }
}
