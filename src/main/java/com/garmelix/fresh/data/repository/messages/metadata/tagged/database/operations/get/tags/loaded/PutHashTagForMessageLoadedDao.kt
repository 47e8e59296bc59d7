/*
 * Room DAO that writes one MessageTagsLoaded row.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded

interface PutHashTagForMessageLoadedDao {

    /**
     * A row clashing on a key is replaced instead of the insert failing, so repeated writes do not
     * throw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: MessageTagsLoaded)

}
