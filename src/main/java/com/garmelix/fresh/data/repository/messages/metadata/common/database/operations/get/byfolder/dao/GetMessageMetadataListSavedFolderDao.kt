/*
 * Room query for the Saved folder. It joins message_metadata to its view rows named with "Saved"
 * and requires a tag matching the hashtag pattern plus a note or sender name matching the text
 * pattern. The inner join yields one result row for each matching view row of a message.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

interface GetMessageMetadataListSavedFolderDao {

    @Transaction
    @Query(
        "SELECT * FROM message_metadata " +
            "INNER JOIN message_metadata_views ON message_metadata.messageGuidId = message_metadata_views.messageId " +
            "WHERE message_metadata_views.viewName LIKE '%Saved%' " +
            "AND message_metadata.messageGuidId IN ( " +
            "SELECT message_metadata_tags.messageId FROM message_metadata_tags WHERE  message_metadata_tags.tagName LIKE :hastTagFilters " +
            "INTERSECT " +
            "SELECT message_metadata.messageGuidId FROM message_metadata " +
            "WHERE (message_metadata.noteDescription LIKE :noteOrNameFilters OR message_metadata.fromName LIKE :noteOrNameFilters))" +
            "ORDER BY CASE WHEN :isOrderingDesc=1 THEN message_metadata.createdAt END DESC, " +
            "CASE WHEN :isOrderingDesc=0 THEN message_metadata.createdAt END ASC"
    )
    /**
     * Returns an empty list when nothing matches. For example, isOrderingDesc false with patterns
     * "%#work%" and "%bob%" lists matching saved messages oldest first.
     */
    fun get(isOrderingDesc: Boolean = true, hastTagFilters: String, noteOrNameFilters: String): List<MessageMetadataJoined>
}
