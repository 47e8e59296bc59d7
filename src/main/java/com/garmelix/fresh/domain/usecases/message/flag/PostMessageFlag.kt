/*
 * Sets a voicemail message to urgent or unplayed and keeps the local cache in step with the remote
 * side. It reads the cached metadata first and returns false without any remote call when that
 * copy already shows the requested flag. Otherwise it posts the change to the remote repository,
 * rewrites the cached flags and returns true. A message missing from the cache still gets the
 * remote call, but the cache is left untouched.
 */
package com.garmelix.fresh.domain.usecases.message.flag

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag.UNPLAYED
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag.URGENT
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageFlagsCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class PostMessageFlag(
    private val messagesRemote: MessagesRepository,
    private val getMessageCache: GetMessageCache,
    private val updateMessageFlagsCache: UpdateMessageFlagsCache
) : UseCase<Boolean, PostMessageFlag.Params>() {

    override suspend fun run(params: Params): Boolean {
        val id = params.id
        val flag = params.flag

        // Get cached message by id
        val messageMetadata = getMessageCache.get(id)

        // Do nothing if message already has requested flag state
        if (isAlreadyFlaggedNew(messageMetadata, flag) || isAlreadyFlaggedUrgent(messageMetadata, flag)) {
            return false
        }

        // Notify remote
        messagesRemote.postMessageFlag(params)

        // Update messages cache
        messageMetadata?.run {
            // Both fields are set on every call, so one flag clears the other: posting URGENT
            // gives showUrgent true and showIsNew false.
            showUrgent = (flag == URGENT)
            showIsNew = (flag == UNPLAYED)
            updateMessageFlagsCache.update(this)
        }

        return true
    }

    private fun isAlreadyFlaggedUrgent(messageMetadata: MessageMetadata?, flag: VoiceMailFlag) = messageMetadata?.showUrgent == true && flag == URGENT

    private fun isAlreadyFlaggedNew(messageMetadata: MessageMetadata?, flag: VoiceMailFlag) = messageMetadata?.showIsNew == true && flag == UNPLAYED

    /**
     * The whole object goes to postMessageFlag, so all three fields reach the remote call.
     */
    data class Params(
        val id: String,
        val flag: VoiceMailFlag,
        val isFromTagged: Boolean
    )
}
