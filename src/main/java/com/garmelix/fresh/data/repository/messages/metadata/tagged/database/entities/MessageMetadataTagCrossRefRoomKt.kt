/*
 * Expands a tag's message id list into join rows, one per id, each pairing that message id with
 * the tag's name.
 */
@file:JvmName("MessageMetadataTagCrossRefRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.TagMessageIds

fun TagMessageIds.toMessageMetadataTagCrossRefRoom(): List<MessageMetadataTagCrossRefRoom> {
    return this.messages.map { MessageMetadataTagCrossRefRoom(it, this@toMessageMetadataTagCrossRefRoom.name) }
}
