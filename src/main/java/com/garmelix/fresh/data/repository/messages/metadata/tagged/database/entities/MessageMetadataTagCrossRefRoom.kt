/*
 * Room join row tagging a message uniqueId with a tag name, with each pair as the composite
 * primary key.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Entity

@Entity(primaryKeys = ["uniqueId", "tag"])
data class MessageMetadataTagCrossRefRoom(
        val uniqueId: String,
        val tag: String
)
