package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded

import androidx.room.Query
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded

interface GetHashTagForMessageLoadedDao {

    /**
     * LIKE is a pattern match, so % or _ inside messageId act as wildcards and ASCII case is
     * ignored. A null messageId matches no row, so the result is null.
     */
    @Query("SELECT * FROM MessageTagsLoaded WHERE messageId LIKE :messageId")
    suspend fun get(messageId: String?): MessageTagsLoaded?

}
