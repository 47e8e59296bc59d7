/*
 * Stores a full batch of tagged message metadata: contacts, metadata, tags, views, recipients, and
 * the cross-reference rows that link them to messages. A single transactional entry point calls
 * eight REPLACE inserts in a fixed order. Each insert is also a public interface member, so a
 * caller can run it alone, outside that transaction and outside the ordering.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataViewCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewRoom

@Dao
interface PutTaggedMessagesDao {
	
	/**
	 * Order matters: contacts and metadata first, then each table before its cross-reference table
	 * (tags, views, recipients), so every cross-reference row is written after the rows it links.
	 * All calls run in one transaction, so the batch is written entirely or not at all.
	 */
	@Transaction
	fun putTaggedMessageMetadataList(
		messageMetadataList: List<MessageMetadataRoom>,
		messageSourceContactRoomList: List<MessageSourceContactRoom>,
		messageTagRoomList: List<MessageTagRoom>,
		messageTagCrossRefRoom: List<MessageMetadataTagCrossRefRoom>,
		messageViewRoomList: List<MessageViewRoom>,
		messageViewCrossRefRoom: List<MessageMetadataViewCrossRefRoom>,
		messageMetadataRecipientRoom: List<MessageMetadataRecipientRoom>,
		messageMetadataRecipientCrossRefRoom: List<MessageMetadataRecipientCrossRefRoom>
	) {
		insertAllContacts(messageSourceContactRoomList)
		insertAllMessageMetadata(messageMetadataList)
		insertAllTags(messageTagRoomList)
		insertAllMessageTagCross(messageTagCrossRefRoom)
		insertAllViews(messageViewRoomList)
		insertAllMessageViewCross(messageViewCrossRefRoom)
		insertAllRecipients(messageMetadataRecipientRoom)
		insertAllRecipientsCross(messageMetadataRecipientCrossRefRoom)
	}
	
	/**
	 * REPLACE means a row whose primary or unique key already exists is deleted and the new row
	 * written, so re-sending the same batch overwrites instead of failing. An empty list writes
	 * nothing. In SQLite the delete step also fires any cascading foreign keys that point at the
	 * replaced row.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllMessageMetadata(data: List<MessageMetadataRoom>)
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllContacts(data: List<MessageSourceContactRoom>)
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllTags(data: List<MessageTagRoom>)
	
	/**
	 * Rows that link a message to a tag are kept in their own table, apart from the tag rows
	 * inserted just before.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllMessageTagCross(data: List<MessageMetadataTagCrossRefRoom>)
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllViews(data: List<MessageViewRoom>)
	
	/**
	 * Same link-table pattern as the tag cross-references, applied to views.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllMessageViewCross(data: List<MessageMetadataViewCrossRefRoom>)
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllRecipients(data: List<MessageMetadataRecipientRoom>)
	
	/**
	 * Recipient cross-references are the last write in the transactional path, after every row
	 * they can point to.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertAllRecipientsCross(data: List<MessageMetadataRecipientCrossRefRoom>)
}
