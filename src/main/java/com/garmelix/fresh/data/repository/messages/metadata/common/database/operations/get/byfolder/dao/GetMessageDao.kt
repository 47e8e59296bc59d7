/*
 * Declares looking up one MessageMetadataJoined by uniqueId in MessageMetadataList, inside a Room
 * transaction. The nullable return type lets Room return null when no row matches.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

interface GetMessageDao {

    @Transaction
    @Query("SELECT * FROM MessageMetadataList WHERE uniqueId = :id")
    fun getMessageMetadata(id: String): MessageMetadataJoined?
}
