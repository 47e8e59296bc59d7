/*
 * Suspending Room DAO for batch tag writes: put stores a list of tag rows and then a list of
 * cross-reference rows in one transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom

interface PutTagsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllTags(data: List<MessageTagRoom>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllMessageTagCross(data: List<MessageMetadataTagCrossRefRoom>)

    /**
     * If either batch insert throws, the whole transaction rolls back, so no partial batch is
     * stored; empty lists insert nothing.
     */
    @Transaction
    suspend fun put(
        messageTagRoom: List<MessageTagRoom>,
        messageTagCrossRefRoom: List<MessageMetadataTagCrossRefRoom>
    ) {
        insertAllTags(messageTagRoom)
        insertAllMessageTagCross(messageTagCrossRefRoom)
    }

}
