/*
 * Reads contact groups from the KateMobile singleton, returning an empty list when none are
 * stored.
 */
package com.garmelix.fresh.data.repository.groups.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

class GetGroupsCache : GetGroups {
    override suspend fun get(): List<ContactGroupResponse> =
        KateMobile.getInstance().contact_groups ?: listOf()
}
