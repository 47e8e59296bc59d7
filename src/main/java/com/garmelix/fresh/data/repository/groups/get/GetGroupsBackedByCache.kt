/*
 * Returns cached contact groups when any exist; otherwise fetches them over REST, writes them to
 * the cache, then returns them.
 */
package com.garmelix.fresh.data.repository.groups.get

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

class GetGroupsBackedByCache(
    private val getGroupsRest: GetGroupsRest,
    private val getGroupsCache: GetGroupsCache,
    private val putGroupsToCache: PutGroupsToCache
) : GetGroups {
    override suspend fun get(): List<ContactGroupResponse> {
        with(getGroupsCache.get()) {
            // An empty cache counts as a miss.
            if (isNotEmpty()) return this
        }

        getGroupsRest.get().also {
            putGroupsToCache.put(it)
            return it
        }
    }
}
