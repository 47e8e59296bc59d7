package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao

import androidx.room.Delete
import androidx.room.Transaction

interface DeleteMessagesDao {

    /**
     * Runs the four clears in one transaction, so a failure in any of them rolls back all four.
     */
    @Transaction
    fun flushMessagesMetadataCache() {
        deleteMessageTagsLoaded()
        deleteMessageMetadataList()
        deleteViews()
        deleteTags()
    }

    @Delete
    fun deleteMessageTagsLoaded()

    @Delete
    fun deleteMessageMetadataList()

    @Delete
    fun deleteViews()

    @Delete
    fun deleteTags()
}
