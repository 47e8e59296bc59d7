/*
 * Hands a pair of contact groups (first) and contacts (second) to onContactsAndContactGroups as a
 * single value.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse

internal class ContactsAndGroupsHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<Pair<@ParameterName("first") List<ContactGroupResponse>, @ParameterName("second") List<ContactResponse>>, Unit> {
    override fun invoke(
        groupsAndContacts: Pair<@ParameterName("first") List<ContactGroupResponse>, @ParameterName("second") List<ContactResponse>>
    ) {
        // The pair is handed over whole rather than unpacked, so the fragment receives groups
        // first and contacts second.
        delegate.onContactsAndContactGroups(groupsAndContacts)
    }
}
