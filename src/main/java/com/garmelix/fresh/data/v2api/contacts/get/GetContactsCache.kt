/*
 * Reads the contacts held on the shared KateMobile instance, returning an empty list when none are
 * set.
 */
package com.garmelix.fresh.data.v2api.contacts.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsCache : GetContacts {
    override suspend fun get(): List<ContactResponse> {
        val kateMobile = KateMobile.getInstance()
        return kateMobile.contacts ?: emptyList()
    }
}
