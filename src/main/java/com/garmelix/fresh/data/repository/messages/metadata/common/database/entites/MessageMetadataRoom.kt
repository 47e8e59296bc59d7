/*
 * Defines the Room row for one message's metadata in the MessageMetadataList table, keyed by
 * uniqueId, with the fields of a MessageSourceKate stored as extra columns of the same row.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import com.garmelix.katemobile.MessageObjects.MessageSourceKate

/**
 * Stored in MessageMetadataList, keyed by uniqueId.
 */
@Entity(
    tableName = "MessageMetadataList"
)
/**
 * recentlyRead has a column default of 0, which Room reads as false, and the contact is kept here
 * only as an id in messageSourceContactId.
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
    @ColumnInfo(defaultValue = "0")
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
