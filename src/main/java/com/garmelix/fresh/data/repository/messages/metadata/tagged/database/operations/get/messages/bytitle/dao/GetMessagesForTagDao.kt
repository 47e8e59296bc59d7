package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.room.Transaction
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined

@Dao
interface GetMessagesForTagDao {


  @RawQuery
  fun getMessageMetadataListForTagQuery(hashTagTitle: String): List<MessageMetadataJoined>
  @RawQuery
  fun getMessageMetadataListForViewQuery(hashTagTitle: String): List<MessageMetadataJoined>

  // Falls back to the view lookup when no tag matches the title.
  @Transaction
  fun get(hashTagTitle: String): List<MessageMetadataJoined>{
    // Both lookups run in one transaction, so the view read sees the same database state as the
    // tag read.
    val messageListForTag =getMessageMetadataListForTagQuery(hashTagTitle)

    // An existing tag with no messages also counts as empty here, so it falls through to the view
    // lookup.
    if (messageListForTag.isEmpty()){
      return getMessageMetadataListForViewQuery(hashTagTitle)
    }else {
      return messageListForTag
    }

  }
}
