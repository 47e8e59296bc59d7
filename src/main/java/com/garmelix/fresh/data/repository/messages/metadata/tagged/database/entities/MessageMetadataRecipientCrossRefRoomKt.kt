/*
 * Turns a message's recipients into join rows, one per recipient, each keyed by the message's
 * uniqueId. A null recipient list gives an empty list.
 */
@file:JvmName("MessageMetadataRecipientCrossRefRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.MessageMetadata

fun MessageMetadata.toMessageMetadataRecipientCrossRefRoom(): List<MessageMetadataRecipientCrossRefRoom> {
    return this.recipients?.map {
        MessageMetadataRecipientCrossRefRoom(
                uniqueId,
                (it.first_name + it.last_name)
        )
    } ?: emptyList()
}
