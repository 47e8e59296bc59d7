/*
 * Room entity with one MessageTags row per tag, keyed by the tag string, plus system and curated
 * flags.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "MessageTags")
data class MessageTagRoom(
    @PrimaryKey
    @ColumnInfo
    val tag: String,
    val system: Boolean,
    val curated: Boolean
)
