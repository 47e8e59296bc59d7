/*
 * move only delegates to update, which implementations supply.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao

interface MoveMessageToDeletedDao {

    fun move(id: String) {
        update(id)
    }

    fun update(id: String)
}
