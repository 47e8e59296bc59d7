/*
 * Maps a contact between its Room row and the MessageSourceContact object, copying all six fields
 * one to one, so a round trip keeps every value.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.entites

import com.garmelix.katemobile.MessageObjects.MessageSourceContact

fun MessageSourceContactRoom.toMessageSourceContact(): MessageSourceContact {
    val contact = MessageSourceContact()
    contact.apply {
        this.id = this@toMessageSourceContact.id
        this.first_name = this@toMessageSourceContact.first_name
        this.last_name = this@toMessageSourceContact.last_name
        this.kate_number = this@toMessageSourceContact.kate_number
        this.link_account_type = this@toMessageSourceContact.link_account_type
        this.photo_url = this@toMessageSourceContact.photo_url
    }
    return contact
}

/**
 * Each call builds a new row. Its fields are var, so the row can be reassigned after creation
 * without changing the source object.
 */
fun MessageSourceContact.toMessageSourceContactRoom(): MessageSourceContactRoom {
    return MessageSourceContactRoom(
        id = this.id,
        first_name = this.first_name,
        last_name = this.last_name,
        kate_number = this.kate_number,
        link_account_type = this.link_account_type,
        photo_url = this.photo_url
    )
}
