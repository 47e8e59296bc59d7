package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TagWithMessagesRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.ViewWithMessagesRoom

@Dao
interface GetTaggedMessagesDao {

  // Messages with their sender, excluding those in the deleted folder.
  @Transaction
  @Query(
    """
        SELECT 
                MessageMetadataList.*,
                CASE 
                    WHEN confidential THEN 0 
                    WHEN urgent THEN 1
                    WHEN isNew THEN 2
                    ELSE 3 
                    END ordering
        FROM MessageMetadataList
        WHERE deleted <> 1
        ORDER BY ordering,
        CASE WHEN :isOrderingDesc = 0 THEN `timestamp` END ASC, 
        CASE WHEN :isOrderingDesc = 1 THEN `timestamp` END DESC
        """
  )
  /**
   * Rows are grouped confidential, urgent, new, then the rest; within a group by timestamp, newest
   * first when isOrderingDesc.
   */
  fun getMessageMetadataListExceptDeletedFolder(isOrderingDesc: Boolean = true): List<MessageMetadataJoined>


  /**
   * Every tag with the messages linked to it. Messages in the deleted folder are still linked,
   * because this query has no folder filter.
   */
  @Transaction
  @Query("SELECT * FROM MessageTags")
  fun getTagWithMessagesRoom(): List<TagWithMessagesRoom>

  /**
   * Same shape as the tag query: every view with its linked messages, deleted-folder messages
   * kept.
   */
  @Transaction
  @Query("SELECT * FROM MessageViews")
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
