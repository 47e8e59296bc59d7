package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

interface GetMessageMetadataListNewFolderDao {

    /**
     * New, urgent or recently read messages that are neither saved, deleted nor sent, matching the
     * note-or-name or the hashtag filter. Ordering is by timestamp within each priority band,
     * newest first when isOrderingDesc.
     */
    @Transaction
    @Query(
        """
        SELECT 
                MessageMetadataList.*,
                CASE 
                    WHEN confidential THEN 0 
                    WHEN urgent THEN 1
                    WHEN isNew THEN 2
                    ELSE 3 
                    END ordering,
                CASE 
                    WHEN messageSourceContactId IS NULL THEN source
                    ELSE first_name || ' ' || last_name 
                END AS full_name
        FROM MessageMetadataList
        WHERE (isNew = 1 OR urgent = 1 OR recentlyRead = 1) AND uniqueId NOT IN (
            SELECT uniqueId
            FROM MessageMetadataViewCrossRefRoom
            WHERE `view` = '#Sent Items'
        ) AND saved <> 1 AND deleted <> 1 AND (note LIKE :noteOrNameFilters
            OR full_name LIKE :noteOrNameFilters
            OR uniqueId IN (
                SELECT uniqueId
                FROM MessageMetadataTagCrossRefRoom
                WHERE tag LIKE :hastTagFilters
        ))
        ORDER BY ordering, 
        CASE WHEN :isOrderingDesc = 0 THEN `timestamp` END ASC, 
        CASE WHEN :isOrderingDesc = 1 THEN `timestamp` END DESC
        """
    )
    fun get(isOrderingDesc: Boolean = true, hastTagFilters: String, noteOrNameFilters: String): List<MessageMetadataJoined>
}
