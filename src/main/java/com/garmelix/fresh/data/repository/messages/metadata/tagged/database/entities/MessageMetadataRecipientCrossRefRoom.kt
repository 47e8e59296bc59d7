/*
 * Room join row linking a message's uniqueId to one recipientId, with the pair as the composite
 * primary key.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Entity

@Entity(primaryKeys = ["uniqueId", "recipientId"])
data class MessageMetadataRecipientCrossRefRoom(
        val uniqueId: String,
        val recipientId: String
)
