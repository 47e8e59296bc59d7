/*
 * Room entity with one MessageViews row per view name, with an optional Categories value stored in
 * the same row.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garmelix.katemobile.MessageObjects.Categories

/**
 * Room stores the fields of Categories as columns of this table; a null category leaves them null.
 */
@Entity(tableName = "MessageViews")
data class MessageViewRoom(
    @PrimaryKey
    @ColumnInfo
    val view: String,
    @Embedded
    val category: Categories?
)
