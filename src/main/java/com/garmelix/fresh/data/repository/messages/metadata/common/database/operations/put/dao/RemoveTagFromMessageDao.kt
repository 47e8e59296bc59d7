package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface RemoveTagFromMessageDao {
	
	/**
	 * LIKE: % and _ in the tag name act as wildcards, and ASCII case is ignored.
	 */
	@Query("DELETE FROM MessageMetadataTagCrossRefRoom WHERE tag LIKE :name and uniqueId == :messageId")
	fun remove(name: String, messageId: String)
	
}
