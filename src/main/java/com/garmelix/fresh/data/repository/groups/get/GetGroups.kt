/*
 * Contract for a suspending lookup returning the contact group list.
 */
package com.garmelix.fresh.data.repository.groups.get

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse

interface GetGroups {
    suspend fun get() : List<ContactGroupResponse>
}
