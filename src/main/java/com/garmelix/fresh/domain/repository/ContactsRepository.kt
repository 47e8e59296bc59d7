/*
 * Declares suspend operations for contacts and contact groups. Create, update and delete report
 * their outcome as a Boolean, and the reads return lists of ContactResponse or
 * ContactGroupResponse. Writes take API entities such as ApiContact or the group create and update
 * data, while deletes take only a string id. Contacts and groups each have a plain getter and a
 * BackedByCache variant. reverseLookup maps a phone number, with an optional link account type, to
 * FoundAccount entries.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import java.util.ArrayList

interface ContactsRepository {

    suspend fun updateContact(contact: ApiContact): Boolean

    suspend fun createContact(contact: ApiContact): Boolean

    suspend fun deleteContact(contactId: String): Boolean

    suspend fun updateGroup(groupUpdateData: ApiGroupUpdateData): Boolean

    suspend fun createGroup(data: ApiGroupCreateData): Boolean

    suspend fun getContacts(): List<ContactResponse>

    suspend fun getContactsBackedByCache(): List<ContactResponse>

    /**
     * Unlike the other reads, this returns a mutable ArrayList rather than a List.
     */
    suspend fun searchContacts(request: SearchContactsRequest): ArrayList<ContactResponse>

    suspend fun getGroups(): List<ContactGroupResponse>

    suspend fun getGroupsBackedByCache(): List<ContactGroupResponse>

    suspend fun deleteGroup(groupId: String): Boolean

    suspend fun reverseLookup(phoneNumber: String, linkAccountType: Int?): List<FoundAccount>
}
