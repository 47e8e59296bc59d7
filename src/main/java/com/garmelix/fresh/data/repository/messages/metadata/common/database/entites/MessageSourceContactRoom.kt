/*
 * Defines the Room row for a message source contact in the MessageSourceContacs table, keyed by
 * id.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "MessageSourceContacs",
)
data class MessageSourceContactRoom(
    @PrimaryKey
    val id: String,
    var first_name: String?,
    var last_name: String?,
    var kate_number: String?,
    var link_account_type: Long,
    var photo_url: String?
)
