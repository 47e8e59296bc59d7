/*
 * Converts between MessageTagRoom rows and TagMessageIds, copying only name and the two flags.
 */
@file:JvmName("MessageTagRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.TagMessageIds

/**
 * The messages list of the TagMessageIds is not set here.
 */
fun MessageTagRoom.toTagMessageIds(): TagMessageIds {
    val messageTagIds = TagMessageIds()
    messageTagIds.name = tag
    messageTagIds.system_tag = system
    messageTagIds.curated = curated
    return messageTagIds
}

/**
 * Passed in constructor order: name, system_tag, curated.
 */
fun TagMessageIds.toMessageTagRoom() =
    MessageTagRoom(name, system_tag, curated)
