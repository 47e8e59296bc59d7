/*
 * Room query for the tag rows linked to a single message id.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao

import androidx.room.Dao
import androidx.room.Query
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom

@Dao
interface GetTagsForMessageDao {
  /**
   * The LEFT JOIN keeps a link whose tag has no MessageTags row, and then system and curated come
   * back null.
   */
  @Query(
    """
        SELECT tag, system, curated FROM MessageMetadataTagCrossRefRoom
        LEFT JOIN MessageTags USING(tag)
        WHERE uniqueId = :id
            """
  )
  fun getTagWithMessagesRoom(id:String):List<MessageTagRoom>
}
