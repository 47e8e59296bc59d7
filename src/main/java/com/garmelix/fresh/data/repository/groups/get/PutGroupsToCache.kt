/*
 * Overwrites the contact groups stored on the KateMobile singleton, which GetGroupsCache later
 * reads back.
 */
package com.garmelix.fresh.data.repository.groups.get

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

class PutGroupsToCache {

    fun put (groups : List<ContactGroupResponse>) {
        KateMobile.getInstance().contact_groups = groups
    }
}
