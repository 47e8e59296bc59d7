package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.garmelix.katemobile.MessageObjects.MessageSourceKate

/**
 * The index leads with timestamp, so lookups or ordering by timestamp can use it. uniqueId is
 * already unique as the primary key.
 */
@Entity(
    tableName = "message_metadata",
    indices = [ Index(value = ["timestamp", "uniqueId"])]
)
/**
 * The embedded account's fields become columns of this table. The contact is kept only as
 * messageSourceContactId.
 */
data class MessageMetadataRoom(
    // Unique ID for the message
    @PrimaryKey
    val uniqueId: String,
    val source: String?,
    val filename: String?,
    val timestamp: Long,
    val length: Long,
    val note: String?,
    val isNew: Boolean,
    val showIsNew: Boolean,
    val urgent: Boolean,
    val showUrgent: Boolean,
    // Url to Photo Image
    val photoUrl: String?,
    val recentlyRead: Boolean,
    val expirationTimestamp: Long,
    // Contact ID
    val messageSourceContactId: String?,
    @Embedded
    val source_kate_account: MessageSourceKate?,
    val confidential: Boolean,
    val recalled: Boolean,
    val replyAll: Boolean,
    val saved: Boolean,
    val deleted: Boolean
)
