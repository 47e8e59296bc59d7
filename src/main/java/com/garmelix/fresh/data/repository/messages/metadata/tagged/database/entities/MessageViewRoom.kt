package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garmelix.katemobile.MessageObjects.Categories

/**
 * One row per view name, because the name is the primary key. Category may be null.
 */
@Entity(tableName = "message_view")
data class MessageViewRoom(
    @PrimaryKey
    @ColumnInfo
    val view: String,
    val category: Categories?
)
