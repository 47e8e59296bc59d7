/*
 * Converts a ViewMessageIds into a MessageViewRoom row, keeping its name and categories but not
 * its messages.
 */
@file:JvmName("MessageViewRoomKt")

package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import com.garmelix.katemobile.MessageObjects.ViewMessageIds

fun ViewMessageIds.toMessageViewRoom() =
    MessageViewRoom(view = name, category = categories)
