/*
 * Saves a batch of message metadata and their source contacts through Room, contacts first and
 * then metadata. Both inserts replace any row whose key already exists.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom

@Dao
interface PutMessagesDao {

	fun putMessageMetadataList(
		messageMetadataList: List<MessageMetadataRoom>, 
		messageSourceContactRoomList: List<MessageSourceContactRoom>
	) {
		// Contacts are written before the metadata rows, the same order the tagged variant uses.
		insertAllContacts(messageSourceContactRoomList)
		insertAllMessageMetadata(messageMetadataList)
	}

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllMessageMetadata(data: List<MessageMetadataRoom>)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllContacts(data: List<MessageSourceContactRoom>)

}
