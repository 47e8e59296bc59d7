/*
 * Returns the VoiceMailFolder from the last-messages repository; run takes no params and adds no
 * logic, so any failure comes from that repository call.
 */
package com.garmelix.fresh.domain.usecases.message

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository

class GetLastMessagesFolder(private val getLastMessagesFolder: GetLastMessagesFolderRepository) :
    UseCase<VoiceMailFolder, UseCase.None>() {
    override suspend fun run(params: None): VoiceMailFolder = getLastMessagesFolder.get()
}
