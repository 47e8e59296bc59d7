/*
 * Expands a view's message id list into join rows, one per id, each pairing that id with the
 * view's name. An empty list gives no rows.
 */
@file:JvmName("MessageMetadataViewCrossRefRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.ViewMessageIds

fun ViewMessageIds.toMessageMetadataViewCrossRefRoom(): List<MessageMetadataViewCrossRefRoom> {
    return this.messages.map { MessageMetadataViewCrossRefRoom(it, this@toMessageMetadataViewCrossRefRoom.name) }
}
