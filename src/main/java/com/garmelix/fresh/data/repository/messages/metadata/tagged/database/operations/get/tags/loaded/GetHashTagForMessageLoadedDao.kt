package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded

import androidx.room.Query
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded

interface GetHashTagForMessageLoadedDao {

    /**
     * messageId is compared exactly, so % and _ are literal characters and case matters.
     * A null messageId matches no row, so the result is null.
     */
    @Query("SELECT * FROM MessageTagsLoaded WHERE messageId = :messageId")
    suspend fun get(messageId: String?): MessageTagsLoaded?

}
