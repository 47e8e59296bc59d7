/*
 * Converts metadata between the Room row and the MessageMetadata object in both directions,
 * copying fields by name. The two directions are not exact inverses: the contact id is written but
 * not read back, and the show flags are derived on write.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import com.garmelix.katemobile.MessageObjects.MessageMetadata

// Converter

fun MessageMetadataRoom.toMessageMetadata(): MessageMetadata {
    val metadata = MessageMetadata()
    // Inside apply, the bare names refer to the new object's properties, so this@toMessageMetadata
    // is needed to read each value from the row.
    metadata.apply {
        uniqueId = this@toMessageMetadata.uniqueId
        source = this@toMessageMetadata.source
        filename = this@toMessageMetadata.filename
        timestamp = this@toMessageMetadata.timestamp
        length = this@toMessageMetadata.length
        note = this@toMessageMetadata.note
        isnew = this@toMessageMetadata.isNew
        showIsNew = this@toMessageMetadata.showIsNew
        urgent = this@toMessageMetadata.urgent
        showUrgent = this@toMessageMetadata.showUrgent
        photo_url = this@toMessageMetadata.photoUrl
        recentlyRead = this@toMessageMetadata.recentlyRead
        expiration_timestamp = this@toMessageMetadata.expirationTimestamp
        source_kate_account = this@toMessageMetadata.source_kate_account
        confidential = this@toMessageMetadata.confidential
        recalled = this@toMessageMetadata.recalled
        replyAll = this@toMessageMetadata.replyAll
        saved = this@toMessageMetadata.saved
        deleted = this@toMessageMetadata.deleted
    }

    return metadata
}

/**
 * showIsNew and showUrgent copy isnew and urgent, so a row stored with isNew true and showIsNew
 * false comes back from a round trip with both true. deleted comes from the argument rather than
 * the object, and a null contact gives a null id.
 */
fun MessageMetadata.toMessageMetadataRoom(deleted: Boolean): MessageMetadataRoom {
    return MessageMetadataRoom(
        uniqueId = uniqueId,
        source = this.source,
        filename = this.filename,
        timestamp = this.timestamp,
        length = this.length,
        note = this.note,
        isNew = this.isnew,
        showIsNew = this.isnew,
        urgent = this.urgent,
        showUrgent = this.urgent,
        photoUrl = this.photo_url,
        recentlyRead = this.recentlyRead,
        expirationTimestamp = this.expiration_timestamp,
        messageSourceContactId = this.contact?.id,
        source_kate_account = this.source_kate_account,
        confidential = this.confidential,
        recalled = this.recalled,
        replyAll = this.replyAll,
        saved = this.saved,
        deleted = deleted
    )
}
