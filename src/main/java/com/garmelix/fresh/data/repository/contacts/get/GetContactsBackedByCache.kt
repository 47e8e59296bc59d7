package com.garmelix.fresh.data.repository.contacts.get

import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetContactsBackedByCache(
    private val getContactsRest: GetContactsRest,
    private val getContactsCache: GetContactsCache,
    private val putContactsToCache: PutContactsToCache
) : GetContacts {
    // Falls back to the API when the cache is empty and stores the fetched contacts.
    override suspend fun get(): List<ContactResponse> = getContactsCache.get().ifEmpty {
        // An empty cache looks the same as a user with no contacts, so such users hit the API on
        // every call.
        getContactsRest.get().also {
            putContactsToCache.put(it)
        }
    }
}
