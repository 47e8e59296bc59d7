/*
 * move simply calls the abstract update with the same id.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao

interface MoveMessageToInboxDao {

    fun move(id: String) {
        update(id)
    }

    fun update(id: String)
}
