package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom

/**
 * Room attaches the contact whose id equals messageSourceContactId, null if none, and all
 * recipients linked to this row's uniqueId through MessageMetadataRecipientCrossRefRoom.
 */
data class MessageMetadataJoined(
    @Embedded
    val messageMetadataRoom: MessageMetadataRoom,

    @Relation(
        parentColumn = "messageSourceContactId",
        entityColumn = "id"
    )
    val messageSourceContact: MessageSourceContactRoom?,

    @Relation(
        parentColumn = "uniqueId",
        entityColumn = "recipientId",
        associateBy = Junction(MessageMetadataRecipientCrossRefRoom::class)
    )
    val recipients: List<MessageMetadataRecipientRoom>
)
