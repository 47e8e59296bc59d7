/*
 * Room DAO that writes one tag row and its cross-reference rows together. put is the entry point;
 * the two inserts can also be called alone, but then they run outside the shared transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom

interface PutTagDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllTags(data: MessageTagRoom)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllMessageTagCross(data: List<MessageMetadataTagCrossRefRoom>)

    /**
     * Both inserts commit or roll back together, so a failure in either leaves neither stored.
     */
    @Transaction
    fun put(
        messageTagRoom: MessageTagRoom,
        messageTagCrossRefRoom: List<MessageMetadataTagCrossRefRoom>
    ) {
        insertAllTags(messageTagRoom)
        insertAllMessageTagCross(messageTagCrossRefRoom)
    }

}
