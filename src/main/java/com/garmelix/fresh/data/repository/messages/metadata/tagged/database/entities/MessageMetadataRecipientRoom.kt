/*
 * Room table of recipient details keyed by recipientId, the same id that the message-to-recipient
 * join rows store.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MessageMetadataRecipientRoom(
        @PrimaryKey
        val recipientId: String,
        val kateNumber: String,
        val firstName: String,
        val lastName: String,
        val photoUrl: String,
        val readReceipt: Int,
        val group: Boolean

)
