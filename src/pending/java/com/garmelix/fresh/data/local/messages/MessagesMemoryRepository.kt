/*
 * Serves voicemail message metadata from the application's in-memory vmLists map, whose string
 * keys become VoiceMailFolder values through findVoiceMailFolder. Every method reads or changes
 * those shared lists directly, so changes are visible wherever vmLists is used. Methods that span
 * folders convert the keys first and then call the single-folder versions.
 */
package com.garmelix.fresh.data.local.messages

import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.messages.findVoiceMailFolder
import com.garmelix.fresh.domain.repository.message.MessagesCacheRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageList

class MessagesMemoryRepository(private val application: KateMobile) : MessagesCacheRepository {

    override suspend fun get(folder: VoiceMailFolder, id: String): MessageList? {
        return application.vmLists[folder.stringName]
            ?.find { it.uniqueId == id }
    }

    /**
     * Returns the first match in map order. If two keys map to the same folder, mapKeys keeps only
     * the last of them.
     */
    override suspend fun get(id: String): MessageList? {
        val folders = application.vmLists
            .mapKeys { key -> findVoiceMailFolder(key.key) }

        folders.forEach { folder ->
            val message = get(folder.key, id)
            if (message != null) return message
        }
        return null
    }

    override suspend fun get(folder: VoiceMailFolder): List<MessageList> {
        val messages = application.vmLists[folder.stringName]
        // Returns a shallow copy of the list, so the MessageList objects are still shared. A
        // missing folder gives an empty list.
        return if (messages != null) ArrayList(messages)
        else ArrayList()
    }

    override suspend fun delete(folder: VoiceMailFolder, id: String) {
        val messages = application.vmLists[folder.stringName]
        // Removes every entry with that id. A folder with no list is ignored.
        messages?.removeAll { it.uniqueId == id }
    }

    override suspend fun deleteFromAllFoldersExcept(folder: VoiceMailFolder, id: String) {
        val folders = application.vmLists
            .mapKeys { key -> findVoiceMailFolder(key.key) }
            .filterKeys { it != folder }

        folders.forEach {
            delete(it.key, id)
        }
    }

    override suspend fun update(folder: VoiceMailFolder, messageMetadata: MessageList) {
        val list = application.vmLists[folder.stringName]
        if (list != null) {
            // indexOf relies on MessageList equality. A match is replaced at the same position,
            // and nothing is added when there is no match.
            val index = list.indexOf(messageMetadata)
            if (index >= 0) {
                list.removeAt(index)
                list.add(index, messageMetadata)
            }
        }
    }

    override suspend fun update(messageMetadata: MessageList) {
        val folders = application.vmLists.mapKeys { key -> findVoiceMailFolder(key.key) }

        folders.forEach { update(it.key, messageMetadata) }
    }

    /**
     * Returns an empty list when no folder holds the id.
     */
    override suspend fun getFolders(id: String): List<VoiceMailFolder> {
        return application.vmLists
            .filterValues { list -> list.any { it.uniqueId == id } }
            .keys.map { key -> findVoiceMailFolder(key) }
    }
}
