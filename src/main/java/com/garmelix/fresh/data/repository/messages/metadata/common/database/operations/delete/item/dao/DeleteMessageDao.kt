/*
 * Declares deleting one message by its id, run as a Room transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao

import androidx.room.Transaction

interface DeleteMessageDao {

    @Transaction
    fun delete(id: String)
}
