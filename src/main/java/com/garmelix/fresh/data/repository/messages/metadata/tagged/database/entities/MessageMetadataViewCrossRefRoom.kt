/*
 * Room join row placing a message uniqueId under a view name, with the pair forming the composite
 * primary key.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.Entity

@Entity(primaryKeys = ["uniqueId", "view"])
data class MessageMetadataViewCrossRefRoom(
        val uniqueId: String,
        val view: String
)
