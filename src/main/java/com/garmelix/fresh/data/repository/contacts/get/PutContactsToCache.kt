/*
 * Stores a contact list on the KateMobile singleton, replacing the list that GetContactsCache
 * reads.
 */
package com.garmelix.fresh.data.repository.contacts.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse

class PutContactsToCache {
    fun put(contacts: List<ContactResponse>) {
        KateMobile.getInstance().contacts = contacts
    }
}
