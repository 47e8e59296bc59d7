/*
 * Fetches the tagged messages from the API, copies each message's new and urgent flags into its
 * display fields, and returns that same TaggedMessages object. Any failure is rethrown with the
 * mapped error text.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.repository.message.tagged.remote.GetTaggedMessagesRemote
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessagesRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
  ): GetTaggedMessagesRemote {
    override suspend fun get(): TaggedMessages {
        try {
            val messages = api.getTaggedMessages()
            // The display flags are set in place on the returned elements, so the caller gets them
            // already filled in.
            messages.messages.forEach { taggedMessageRs->
                taggedMessageRs.showIsNew = (taggedMessageRs.isnew)
                taggedMessageRs.showUrgent = (taggedMessageRs.urgent)
            }
            return messages
        } catch (e: Exception) {
            // Only the mapped error's getError() text is kept, and the caught exception is not
            // attached as the cause.
            throw  Exception( legacyHttpErrorMapper.processException(e, HttpTasks.ListVMWithTags).getError())
        }
    }
}
