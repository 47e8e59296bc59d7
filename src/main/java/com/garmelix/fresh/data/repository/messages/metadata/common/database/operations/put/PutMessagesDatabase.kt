/*
 * Stores a batch of message metadata from one voicemail folder along with its source contacts.
 * Contacts are collected from the messages, deduplicated by id and converted to Room entities.
 * Messages are converted with a deleted flag taken from the folder, and both lists reach the DAO
 * in one call.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageSourceContactRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageSourceContact

class PutMessagesDatabase(
    private val putMessagesDao: PutMessagesDao
) : PutMessagesCache {
    override suspend fun put(
        data: List<MessageMetadata>,
        voiceMailFolder: VoiceMailFolder
    ) {
        val contacts = arrayListOf<MessageSourceContact>()
        // Messages with a null contact are skipped, so the contact list can be shorter than data.
        data.forEach { it.contact?.let { messageSourceContact -> contacts.add(messageSourceContact) } }

        // Keeps the first contact for each id
        val uniqueContacts = contacts
            .groupingBy { it.id }
            .reduce { _, accumulator, _ -> accumulator }
            .values
            .toList()
            .map { it.toMessageSourceContactRoom() }

        // Only VoiceMailFolder.DELETED marks the converted rows as deleted.
        val messages = data.map { it.toMessageMetadataRoom(deleted = voiceMailFolder == VoiceMailFolder.DELETED) }

        putMessagesDao.putMessageMetadataList(messages, uniqueContacts)
    }
}
