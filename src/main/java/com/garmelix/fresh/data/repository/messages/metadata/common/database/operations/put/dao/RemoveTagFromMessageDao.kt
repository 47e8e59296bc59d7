/*
 * Deletes MessageTag rows whose tag name and message id match the arguments, compared with SQL
 * LIKE rather than equality.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface RemoveTagFromMessageDao {
	
	@Query("DELETE FROM MessageTag WHERE name like :name AND messageId like :messageId")
	fun remove(name: String, messageId: String)
	
}
