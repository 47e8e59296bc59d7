package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom

/**
 * Room loads the view's messages through the MessageMetadataViewCrossRefRoom junction, matching view to
 * uniqueId. With no links the list is empty.
 */
data class ViewWithMessagesRoom(
    @Embedded val view: MessageViewRoom,
    @Relation(
        parentColumn = "view",
        entityColumn = "uniqueId",
        associateBy = Junction(MessageMetadataViewCrossRefRoom::class)
    )
    val messages: List<MessageMetadataRoom>
)
