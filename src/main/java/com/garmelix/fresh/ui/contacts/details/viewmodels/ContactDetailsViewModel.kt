/*
 * Holds the selected contact and derives from it whether it has any groups and a display string of
 * its group names.
 */
package com.garmelix.fresh.ui.contacts.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.katemobile.MessageObjects.ContactResponse

class ContactDetailsViewModel : BasicViewModel() {

    val contact: MutableLiveData<ContactResponse?> = MutableLiveData(null)

    /**
     * False when the contact is null or its groups are null or empty.
     */
    val hasGroups = contact.map {
        contact -> (contact?.groups !=null && !contact.groups.isNullOrEmpty() )
    }

    /**
     * Joins names with the default ", " separator, e.g. groups A and B give "A, B"; a null contact
     * or null groups give null.
     */
    val groupsText = contact.map {
        contact -> contact?.groups?.joinToString { groupResponse -> groupResponse.name }
    }

}
