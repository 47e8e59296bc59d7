package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import androidx.room.Embedded
import androidx.room.Relation
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom

/**
 * Room attaches the contact whose identifier equals contactId, null if none, and all recipients
 * keyed by this row's identifier.
 */
data class MessageMetadataJoined(
    @Embedded
    val messageMetadataRoom: MessageMetadataRoom,

    @Relation(
        parentColumn = "contactId",
        entityColumn = "identifier"
    )
    val messageSourceContact: MessageSourceContactRoom?,

    @Relation(
        parentColumn = "identifier",
        entityColumn = "messageMetadataIdentifier"
    )
    val recipients: List<MessageMetadataRecipientRoom>
)
