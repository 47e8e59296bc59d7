/*
 * Fetches tagged messages from the remote source with no input, so callers run it with
 * UseCase.None and receive the remote result unchanged.
 */
package com.garmelix.fresh.domain.usecases.tags

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.message.tagged.remote.GetTaggedMessagesRemote
import com.garmelix.katemobile.MessageObjects.TaggedMessages

class GetTaggedMessages(
    private val getTaggedMessagesRemote: GetTaggedMessagesRemote
) : UseCase<TaggedMessages, UseCase.None>() {

    override suspend fun run(params: None): TaggedMessages {
        return getTaggedMessagesRemote.get()
    }
}
