/*
 * Suspending source of a contact list, implemented by the cache, network and cache-backed lookups.
 */
package com.garmelix.fresh.data.v2api.contacts.get

import com.garmelix.katemobile.MessageObjects.ContactResponse

interface GetContacts {
    suspend fun get() : List<ContactResponse>
}
