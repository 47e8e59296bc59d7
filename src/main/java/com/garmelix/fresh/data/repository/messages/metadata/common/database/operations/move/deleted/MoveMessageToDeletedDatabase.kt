/*
 * Implements MoveMessageToDeletedCache by passing the message id to the DAO's move, which runs its
 * update for that id; nothing is returned or checked here.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToDeletedCache

class MoveMessageToDeletedDatabase(
    private val moveMessageToDeletedDao: MoveMessageToDeletedDao
) : MoveMessageToDeletedCache {
    override suspend fun move(id: String) {
        moveMessageToDeletedDao.move(id)
    }
}
