package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageHeaderAddressesRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageHeaderEmailsRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageHeaderHashRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewConnectionRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TagMessageConnectionRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TagWithMessagesRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TaggedFolderMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.ViewWithMessagesRoom
import com.garmelix.katemobile.MessageObjects.MessageFieldTypes
import com.garmelix.katemobile.MessageObjects.MessageFolderTypes

@Dao
internal interface GetTaggedMessagesDao {

  // Messages with their sender, excluding those in the deleted folder, newest first.
  @Transaction
  @Query(
    ("SELECT ${MessageMetadataRoom.CONTENT_TABLE_NAME}.*," +
      " ${MessageHeaderHashRoom.CONTENT_TABLE_NAME}.${MessageHeaderHashRoom.COLUMN_HASH} AS headerHash," +
      " ${MessageHeaderEmailsRoom.CONTENT_TABLE_NAME}.${MessageHeaderEmailsRoom.COLUMN_ADDRESSANDNAME}," +
      " ${MessageHeaderAddressesRoom.CONTENT_TABLE_NAME}.${MessageHeaderAddressesRoom.COLUMN_ADDRESS} AS fromAddress," +
      " ${MessageHeaderAddressesRoom.CONTENT_TABLE_NAME}.${MessageHeaderAddressesRoom.COLUMN_NAME} AS fromName"
      + " FROM ${MessageMetadataRoom.CONTENT_TABLE_NAME}"
      + " INNER JOIN ${MessageHeaderHashRoom.CONTENT_TABLE_NAME} ON ${MessageHeaderHashRoom.CONTENT_TABLE_NAME}.${MessageHeaderHashRoom.COLUMN_HASH} = ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_HEADER_HASH_ID}"
      + " INNER JOIN ${MessageHeaderEmailsRoom.CONTENT_TABLE_NAME} ON ${MessageHeaderEmailsRoom.CONTENT_TABLE_NAME}.${MessageHeaderEmailsRoom.COLUMN_HEADER_ID_EMAIL}=${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_HEADER_ID}"
      + " AND ${MessageHeaderEmailsRoom.CONTENT_TABLE_NAME}.${MessageHeaderEmailsRoom.COLUMN_PROP_TYPE}=${MessageFieldTypes.FROM}"
      + " INNER JOIN ${MessageHeaderAddressesRoom.CONTENT_TABLE_NAME} ON ${MessageHeaderEmailsRoom.CONTENT_TABLE_NAME}.${MessageHeaderEmailsRoom.COLUMN_ADDRESSANDNAME}=${MessageHeaderAddressesRoom.CONTENT_TABLE_NAME}.${MessageHeaderAddressesRoom.COLUMN_ADDRESSANDNAME}"
      + " WHERE ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_ID} NOT IN "
      + "(SELECT ${MessageMetadataRoom.COLUMN_ID}"
      + " FROM ${MessageMetadataRoom.CONTENT_TABLE_NAME}"
      + " INNER JOIN ${TaggedFolderMetadataRoom.CONTENT_TABLE_NAME}"
      + " ON ${TaggedFolderMetadataRoom.CONTENT_TABLE_NAME}.${TaggedFolderMetadataRoom.COLUMN_ID} = ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_TAGGED_FOLDER_ID}"
      + " AND ${TaggedFolderMetadataRoom.CONTENT_TABLE_NAME}.${TaggedFolderMetadataRoom.COLUMN_SYSTEM_FOLDER_ID} = ${MessageFolderTypes.DELETED}"
      + " WHERE ${MessageMetadataRoom.COLUMN_TAGGED_FOLDER_ID} IS NOT NULL" + ")"
      + " ORDER BY ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_MESSAGE_TIME} DESC")
  )
  /**
   * The inner joins drop any message lacking a header hash row, a FROM-type email row or a
   * matching address row. A message with several FROM rows appears once per row. Messages with no
   * tagged folder stay in, because the subquery only collects ids whose folder is the deleted
   * system folder.
   */
  fun getMessageMetadataListExceptDeletedFolder(isOrderingDesc: Boolean = true): List<MessageMetadataJoined>


  /**
   * The inner join drops tag links whose message row is gone. Messages in the deleted folder are
   * still joined, because this query has no folder filter.
   */
  @Transaction
  @Query("SELECT * FROM ${TagMessageConnectionRoom.TAGS_TABLE_NAME}"
    + " INNER JOIN ${MessageMetadataRoom.CONTENT_TABLE_NAME} ON ${TagMessageConnectionRoom.TAGS_TABLE_NAME}.${TagMessageConnectionRoom.COLUMN_MESSAGE_ID} = ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_ID}")
  fun getTagWithMessagesRoom(): List<TagWithMessagesRoom>

  /**
   * Same shape as the tag query: view links to missing messages are dropped, and deleted-folder
   * messages are kept.
   */
  @Transaction
  @Query("SELECT * FROM ${MessageViewConnectionRoom.VIEWS_TABLE_NAME}"
    + " INNER JOIN ${MessageMetadataRoom.CONTENT_TABLE_NAME} on ${MessageViewConnectionRoom.VIEWS_TABLE_NAME}.${MessageViewConnectionRoom.COLUMN_MESSAGE_ID} = ${MessageMetadataRoom.CONTENT_TABLE_NAME}.${MessageMetadataRoom.COLUMN_ID}")
  fun getViewWithMessagesRoom(): List<ViewWithMessagesRoom>

  /**
   * The three reads share one transaction. Without it, a write landing between them could pair the
   * message list with tag or view links from a different state.
   */
  @Transaction
  fun getTaggedMessageMetadataList(): Triple<List<MessageMetadataJoined>, List<TagWithMessagesRoom>, List<ViewWithMessagesRoom>> {
    val listOfMessage = getMessageMetadataListExceptDeletedFolder()
    val getTagWithMessagesRoom= getTagWithMessagesRoom()
    val getViewWithMessagesRoom =getViewWithMessagesRoom()
    return  Triple(listOfMessage,getTagWithMessagesRoom,getViewWithMessagesRoom)
  }

}
