/*
 * Room query for the Inbox folder. It joins message_metadata to view rows whose name contains
 * "Inbox", then keeps messages found in both the tag-pattern set and the note-or-name set. Because
 * of the INTERSECT, a message with no tag rows is never returned.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

interface GetMessageMetadataListInboxFolderDao {

    @Transaction
    @Query(
        "SELECT * FROM message_metadata " +
            "INNER JOIN message_metadata_views ON message_metadata.messageGuidId = message_metadata_views.messageId " +
            "WHERE message_metadata_views.viewName LIKE '%Inbox%' " +
            "AND message_metadata.messageGuidId IN ( " +
            "SELECT message_metadata_tags.messageId FROM message_metadata_tags WHERE  message_metadata_tags.tagName LIKE :hastTagFilters " +
            "INTERSECT " +
            "SELECT message_metadata.messageGuidId FROM message_metadata " +
            "WHERE (message_metadata.noteDescription LIKE :noteOrNameFilters OR message_metadata.fromName LIKE :noteOrNameFilters))" +
            "ORDER BY CASE WHEN :isOrderingDesc=1 THEN message_metadata.createdAt END DESC, " +
            "CASE WHEN :isOrderingDesc=0 THEN message_metadata.createdAt END ASC"
    )

    /**
     * Both patterns come prebuilt with % wildcards from GetMessagesByFolderDatabase. The two CASE
     * clauses turn the Boolean into a descending or ascending sort on createdAt.
     */
    fun get(isOrderingDesc: Boolean = true, hastTagFilters: String, noteOrNameFilters: String): List<MessageMetadataJoined>
}
