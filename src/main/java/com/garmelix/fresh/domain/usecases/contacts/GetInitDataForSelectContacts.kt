/*
 * Builds a SearchContactsRequest from "email" and "kate" and runs it through the contacts
 * repository. It then stores the results on the KateMobile singleton, calls
 * getGroupsBackedByCache, and returns true if nothing throws.
 */
package com.garmelix.fresh.domain.usecases.contacts

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse

class GetInitDataForSelectContacts(private val contactsRepository: ContactsRepository) :
    UseCase<Boolean, None>() {

    override suspend fun run(params: None): Boolean {
        val request = SearchContactsRequest(listOf("email", "kate"))

        val result = contactsRepository.searchContacts(request)
        saveContactsToLocal(result)

        contactsRepository.getGroupsBackedByCache()

        return true
    }

    /**
     * Sets four KateMobile fields: contacts gets the whole list, kate_contacts gets those with a
     * Kate number with their type set to 1 in place, and email contacts go in as getCopy results
     * with type 3. Example: a contact with both a Kate number and an email lands in kate_contacts
     * and email_contacts; an email-only contact lands in email_contacts and email_contacts_unique,
     * with a separate getCopy result in each; a contact with neither appears only in contacts.
     */
    private fun saveContactsToLocal(cons: ArrayList<ContactResponse>) {
        // save contacts to local
        val kateMobile = KateMobile.getInstance()

        kateMobile.contacts = cons

        val kateContacts = ArrayList<ContactResponse>()
        val emailContacts = ArrayList<ContactResponse>()
        val emailContactsUnique = ArrayList<ContactResponse>()
        for (contact in cons) {
            // Tells the email branch whether this contact already went to kate_contacts.
            var addedToKate = false
            if (contact.hasKateNumber()) {
                contact.setType(1)
                kateContacts.add(contact)
                addedToKate = true
            }
            if (contact.hasEmail()) {
                // every email contact goes to the common list, those without a Kate number also to the unique list
                var copyOfContact = contact.getCopy() as ContactResponse
                emailContacts.add(copyOfContact)
                emailContacts[emailContacts.size - 1].setType(3)
                if (!addedToKate) {
                    copyOfContact = contact.getCopy() as ContactResponse
                    emailContactsUnique.add(copyOfContact)
                    emailContactsUnique[emailContactsUnique.size - 1].setType(3)
                }
            }
        }
        kateMobile.kate_contacts = kateContacts
        kateMobile.email_contacts = emailContacts
        kateMobile.email_contacts_unique = emailContactsUnique
    }
}
