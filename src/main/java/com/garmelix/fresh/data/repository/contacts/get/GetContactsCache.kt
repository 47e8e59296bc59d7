/*
 * Reads the contacts held on the KateMobile singleton and returns an empty list when none are
 * stored.
 */
package com.garmelix.fresh.data.repository.contacts.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsCache : GetContacts {
    override suspend fun get(): List<ContactResponse> = KateMobile.getInstance().contacts ?: listOf()
}
