package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Marks a message whose hashtags were already fetched from the server; one row per messageId.
 */
@Entity
data class MessageTagsLoaded(
    @PrimaryKey
    val messageId: String
)
