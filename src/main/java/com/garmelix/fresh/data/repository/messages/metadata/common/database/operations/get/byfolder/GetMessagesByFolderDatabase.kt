/*
 * Reads voicemail metadata for one folder from Room, narrowed by a free-text search string. get
 * splits the search into hashtag words and other words and turns each group into one SQL LIKE
 * pattern. It then calls the DAO for the chosen folder and maps each joined row to a domain
 * MessageMetadata, keeping the order the query returned.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadata
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesByFolderDatabase(
    private val getMessageMetadataListNewFolderDao: GetMessageMetadataListNewFolderDao,
    private val getMessageMetadataListInboxFolderDao: GetMessageMetadataListInboxFolderDao,
    private val getMessageMetadataListSavedFolderDao: GetMessageMetadataListSavedFolderDao,
    private val getMessageMetadataListDeletedFolderDao: GetMessageMetadataListDeletedFolderDao
) : GetMessagesByFolderCache {

    /**
     * When descOrderingOfTimestamp is true the list runs newest first, and when it is false oldest
     * first. The list is empty when no row matches both patterns.
     */
    override suspend fun get(voiceMailFolder: VoiceMailFolder, descOrderingOfTimestamp: Boolean, filter: String): List<MessageMetadata> {
        // Words containing '#' filter by hashtag, the remaining words by note or caller name
        val filters = filter.split(" ")

        return getMessagesMetadataListJoined(
            voiceMailFolder = voiceMailFolder,
            descOrderingOfTimestamp = descOrderingOfTimestamp,
            hastTagFilters = getHastTagFiltersString(filters = filters),
            noteOrNameFilters = getNoteOrNameFilterString(filters = filters)
        ).map { item -> item.toMessageMetadata() }
    }

    /**
     * Joins the non-hashtag words into one ordered pattern. "bob smith" gives "%bob%smith%", which
     * matches a note or caller name where bob appears before smith. With no such words it returns
     * "#", which LIKE treats as an exact-text pattern.
     */
    private fun getNoteOrNameFilterString(filters: List<String>): String {
        val filtersList = filters.filter { filter -> !filter.contains("#") }
        return if (filtersList.isEmpty()) "#" else filtersList.joinToString(separator = "%", prefix = "%", postfix = "%")
    }

    /**
     * Joins all hashtag words into one pattern that is tested against a single tag name. "#work
     * #home" gives "%#work%#home%". With no hashtag words it returns "!", which LIKE matches only
     * as that exact text.
     */
    private fun getHastTagFiltersString(filters: List<String>): String {
        val filtersList = filters.filter { filter -> filter.contains("#") }
        return if (filtersList.isEmpty()) "!" else filtersList.joinToString(separator = "%", prefix = "%", postfix = "%")
    }

    /**
     * Dispatches to the DAO for the folder; the four queries differ only in the view name they
     * require. The when is an expression over the enum, so adding a VoiceMailFolder constant will
     * not compile until it gets its own branch here.
     */
    private fun getMessagesMetadataListJoined(voiceMailFolder: VoiceMailFolder, descOrderingOfTimestamp: Boolean, hastTagFilters: String, noteOrNameFilters: String) = when (voiceMailFolder) {
        VoiceMailFolder.NEW -> getMessageMetadataListNewFolderDao.get(
            isOrderingDesc = descOrderingOfTimestamp, hastTagFilters = hastTagFilters, noteOrNameFilters = noteOrNameFilters
        )
        VoiceMailFolder.INBOX -> getMessageMetadataListInboxFolderDao.get(
            isOrderingDesc = descOrderingOfTimestamp, hastTagFilters = hastTagFilters, noteOrNameFilters = noteOrNameFilters
        )
        VoiceMailFolder.SAVED -> getMessageMetadataListSavedFolderDao.get(
            isOrderingDesc = descOrderingOfTimestamp, hastTagFilters = hastTagFilters, noteOrNameFilters = noteOrNameFilters
        )

        VoiceMailFolder.DELETED -> getMessageMetadataListDeletedFolderDao.get(
            isOrderingDesc = descOrderingOfTimestamp, hastTagFilters = hastTagFilters, noteOrNameFilters = noteOrNameFilters
        )

    }
}
