/*
 * Converts in both directions between the message metadata's recipient objects and
 * MessageMetadataRecipientRoom rows. Null text fields become empty strings on the way in.
 */
@file:JvmName("MessageMetadataRecipientRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients

fun MessageMetadata.toMessageMetadataRecipientRoom(): List<MessageMetadataRecipientRoom> {
    return this.recipients?.map {
        // The key is the first and last name joined with no separator, so "Ann" and "Lee" give
        // "AnnLee", matching the id the recipient join rows build.
        MessageMetadataRecipientRoom(
                (it.first_name + it.last_name) ?: "",
                it.kate_number ?: "",
                it.first_name,
                it.last_name ?: "",
                it.photo_url ?: "",
                it.read_receipt,
                it.group
        )
    } ?: emptyList()
}

fun MessageMetadataRecipientRoom.toMessageMetadataRecipient(): MessageRecipients {
    // Only the stored detail fields are copied back, and recipientId is not set on the result.
    return MessageRecipients().apply {
        first_name = firstName
        last_name = lastName
        kate_number = kateNumber
        photo_url = photoUrl
        read_receipt = readReceipt
        // The qualified this is needed because inside apply a bare group would refer to the
        // MessageRecipients field itself.
        group = this@toMessageMetadataRecipient.group
    }
}
