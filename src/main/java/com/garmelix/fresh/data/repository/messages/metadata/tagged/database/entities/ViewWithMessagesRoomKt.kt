/*
 * Converts a view loaded with its linked messages into ViewMessageIds.
 */
@file:JvmName("ViewWithMessagesRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.ViewMessageIds

/**
 * Copies the view name and its category, which can be null.
 */
fun ViewWithMessagesRoom.toViewMessageIds(): ViewMessageIds {
    val messageViewIds = ViewMessageIds()
    messageViewIds.name = view.view
    messageViewIds.categories = view.category
    // Keeps only the uniqueIds, in the order Room returned them.
    messageViewIds.messages = messages.map{it.uniqueId}
    return messageViewIds
}
