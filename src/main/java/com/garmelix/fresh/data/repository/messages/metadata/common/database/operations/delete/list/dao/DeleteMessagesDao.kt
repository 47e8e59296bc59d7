/*
 * Room DAO that empties the message metadata cache. flushMessagesMetadataCache runs four
 * unconditional DELETE queries inside one transaction, so either all four tables end up empty or,
 * if a statement throws, none of them change.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DeleteMessagesDao {

    @Transaction
    fun flushMessagesMetadataCache() {
        deleteMessageTagsLoaded()
        deleteMessageMetadataList()
        deleteViews()
        deleteTags()
    }

    @Query("DELETE FROM MessageTagsLoaded")
    fun deleteMessageTagsLoaded()

    @Query("DELETE FROM MessageMetadataList")
    fun deleteMessageMetadataList()

    @Query("DELETE FROM MessageViews")
    fun deleteViews()

    @Query("DELETE FROM MessageTags")
    fun deleteTags()
}
