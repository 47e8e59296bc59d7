/*
 * A single-method contract for loading the contact list.
 */
package com.garmelix.fresh.data.repository.contacts.get

import com.garmelix.katemobile.MessageObjects.ContactResponse

interface GetContacts {
    suspend fun get(): List<ContactResponse>
}
