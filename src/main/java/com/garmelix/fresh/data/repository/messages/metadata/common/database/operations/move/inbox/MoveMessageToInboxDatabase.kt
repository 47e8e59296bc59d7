/*
 * Implements MoveMessageToInboxCache by handing the message id to the DAO's move, which runs the
 * DAO's update; no result is read back.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToInboxCache

class MoveMessageToInboxDatabase(
    private val moveMessageToInboxDao: MoveMessageToInboxDao
) : MoveMessageToInboxCache {
    override suspend fun move(id: String) {
        moveMessageToInboxDao.move(id)
    }
}
