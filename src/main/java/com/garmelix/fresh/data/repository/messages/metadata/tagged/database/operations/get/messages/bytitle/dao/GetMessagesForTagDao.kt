/*
 * Looks up the non-deleted messages for a title, first treating the title as a tag and, only when
 * that finds nothing, as a view. Both queries rank rows by the same flag order and sort newest
 * first within a rank. The wrapper runs both lookups in one Room transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

@Dao
interface GetMessagesForTagDao {


  /**
   * The CASE checks flags in order, so a message that is both confidential and urgent ranks 0, and
   * one with no flags ranks 3. Although the joins are LEFT, the WHERE on tag drops rows with no
   * matching link.
   */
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
        LEFT JOIN MessageMetadataTagCrossRefRoom USING(uniqueId)
        LEFT JOIN MessageTags USING (tag)
        WHERE deleted <> 1 AND tag == :hashTagTitle
        ORDER BY ordering, timestamp DESC
        """
  )
  fun getMessageMetadataListForTagQuery(hashTagTitle: String): List<MessageMetadataJoined>
  /**
   * Mirrors the tag query over the view cross-reference and view tables, comparing the parameter
   * with the view column.
   */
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
        LEFT JOIN MessageMetadataViewCrossRefRoom USING(uniqueId)
        LEFT JOIN MessageViews USING (`view`)
        WHERE deleted <> 1 AND `view` == :hashTagTitle
        ORDER BY ordering, timestamp DESC
        """
  )
  fun getMessageMetadataListForViewQuery(hashTagTitle: String): List<MessageMetadataJoined>

  // Falls back to the view lookup when no tag matches the title.
  @Transaction
  fun get(hashTagTitle: String): List<MessageMetadataJoined>{
    val messageListForTag =getMessageMetadataListForTagQuery(hashTagTitle)

    // Only an empty tag result leads to the view query, so a title that matches both a tag and a
    // view returns just the tag rows.
    if (messageListForTag.isEmpty()){
      return getMessageMetadataListForViewQuery(hashTagTitle)
    }else {
      return messageListForTag
    }

  }
}
