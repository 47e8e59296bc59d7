package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded

class PutHashTagForMessageLoadedDatabase(private val putHashTagForMessageLoadedDao: PutHashTagForMessageLoadedDao) {

    /**
     * Records that tags for this message were loaded; GetHashTagForMessageLoadedDatabase.get reads
     * it back. A blank id is still written but reads back as false.
     */
    suspend fun put(messageId: String) {
        putHashTagForMessageLoadedDao.insert(
            MessageTagsLoaded(
                messageId = messageId
            )
        )
    }

}
