/*
 * Converts a tag loaded with its linked messages into TagMessageIds.
 */
@file:JvmName("TagWithMessagesRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.TagMessageIds

/**
 * Copies the embedded tag's fields into a new TagMessageIds.
 */
fun TagWithMessagesRoom.toTagMessageIds(): TagMessageIds {
    val messageTagIds = TagMessageIds()
    messageTagIds.name = tag.tag
    messageTagIds.system_tag = tag.system
    messageTagIds.curated = tag.curated
    // Keeps only each message's uniqueId, so a tag with no links gives an empty list.
    messageTagIds.messages = messages.map { it.uniqueId }
    return messageTagIds
}
