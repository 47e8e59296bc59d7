/*
 * Decides whether a recipient can be reached only by email, meaning it has an email address but no
 * Kate number, and applies that test across recipient lists. Both list helpers rely on
 * isEmailOnlyRecipient.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper

import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.contacts.Contact

fun ArrayList<ContactRelatedData>.containEmailRecipients(): Boolean {
    forEach {
        if (isEmailOnlyRecipient(it)) return true
    }
    return false
}

/**
 * Any type other than ContactResponse and Contact, groups included, is never treated as
 * email-only.
 */
fun isEmailOnlyRecipient(contact: Any): Boolean {
    if (contact is ContactResponse) {
        return !contact.hasKateNumber() && contact.hasEmail()
    }
    if (contact is Contact) {
        return !contact.isKate && contact.hasEmail()
    }
    return false
}

/**
 * The matches come back in their original order in a new list, and the receiver is not changed.
 */
fun ArrayList<ContactRelatedData>.emailContactsToRemove(): List<ContactRelatedData> {
    val emailContacts = mutableListOf<ContactRelatedData>()
    this.forEach {
        if (isEmailOnlyRecipient(it))
            emailContacts.add(it)
    }
    return emailContacts
}
