/*
 * Reports whether a message's tags were marked loaded: true only when a stored row with a
 * non-blank messageId exists.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded

class GetHashTagForMessageLoadedDatabase(private val getHashTagForMessageLoadedDao: GetHashTagForMessageLoadedDao) {

    suspend fun get(messageId: String?): Boolean {
        return getHashTagForMessageLoadedDao.get(messageId)?.messageId?.isNotBlank() == true
    }

}
