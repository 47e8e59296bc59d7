package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom

/**
 * Room loads the tag's messages through the MessageMetadataTagCrossRefRoom junction, matching tag to
 * uniqueId. With no links the list is empty.
 */
data class TagWithMessagesRoom(
    @Embedded val tag: MessageTagRoom,
    @Relation(
        parentColumn = "tag",
        entityColumn = "uniqueId",
        associateBy = Junction(MessageMetadataTagCrossRefRoom::class)
    )
    val messages: List<MessageMetadataRoom>
)
