/*
 * Builds a MessageMetadata from a Room join result. The embedded row is converted first, then
 * contact is set from the joined source contact (null if none matched) and recipients from each
 * converted joined recipient.
 */
@file:JvmName("MessageMetadataJoinedKt")

package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataRecipient
import com.garmelix.katemobile.MessageObjects.MessageMetadata

fun MessageMetadataJoined.toMessageMetadata(): MessageMetadata = messageMetadataRoom.toMessageMetadata().apply {
        contact = this@toMessageMetadata.messageSourceContact?.toMessageSourceContact()
        recipients = this@toMessageMetadata.recipients.map { it.toMessageMetadataRecipient() }
    }
