/*
 * Gives each distinct guid a Long id, counting up from 0, and keeps a reverse map so the guid can
 * be found again from its id.
 */
package com.garmelix.katemobile.adapter

internal class GuidToIdMap {
    private var idGenerator: Long = 0
    private val guidToIdMapping: MutableMap<String, Long> = HashMap()
    private val idToGuidMapping: MutableMap<Long, String> = HashMap()
    fun getIdByGuid(guid: String): Long {
        if (!guidToIdMapping.containsKey(guid)) {
            // Post-increment: the first new guid gets 0 and the next gets 1, while a repeated guid
            // keeps the id it was given first.
            val id = idGenerator++
            guidToIdMapping[guid] = id
            idToGuidMapping[id] = guid
        }
        return guidToIdMapping[guid]!!
    }

    fun getGuidById(id: Long): String? {
        // An id that was never handed out gives null.
        return if (idToGuidMapping.containsKey(id)) idToGuidMapping[id] else null
    }
}
