/*
 * Implements MoveMessageToSavedCache by passing the message id to the DAO's move, which updates
 * the row and may add a saved-sent tag.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToSavedCache

class MoveMessageToSavedDatabase(
    private val moveMessageToSavedDao: MoveMessageToSavedDao
) : MoveMessageToSavedCache {
    override suspend fun move(id: String) {
        moveMessageToSavedDao.move(id)
    }
}
