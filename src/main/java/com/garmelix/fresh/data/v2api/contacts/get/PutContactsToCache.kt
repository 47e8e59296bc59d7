/*
 * Replaces the contacts on the shared KateMobile instance, where GetContactsCache reads them back.
 */
package com.garmelix.fresh.data.v2api.contacts.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse

class PutContactsToCache {
    fun put(contacts: List<ContactResponse>) {
        KateMobile.getInstance().contacts = contacts
    }
}
