/*
 * Returns cached contacts when any exist; otherwise it fetches them over the network and stores
 * the result before returning it.
 */
package com.garmelix.fresh.data.v2api.contacts.get

import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsBackedByCache(
    private val getContactsRest: GetContactsRest,
    private val getContactsCache: GetContactsCache,
    private val putContactsToCache: PutContactsToCache
) : GetContacts {
    override suspend fun get(): List<ContactResponse> {
        val contacts = getContactsCache.get()
        // An empty cached list counts as a miss, so an empty server result is fetched again on
        // every call.
        if (contacts.isNotEmpty()) return contacts

        val contactsFromNetwork = getContactsRest.get()
        putContactsToCache.put(contactsFromNetwork)

        return contactsFromNetwork
    }
}
