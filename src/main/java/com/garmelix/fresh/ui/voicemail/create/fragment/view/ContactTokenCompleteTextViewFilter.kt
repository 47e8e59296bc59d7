/*
 * Filters the adapter's contact, contact-response and group items against typed text for the token
 * autocomplete view. performFiltering stores the constraint in mask, lowercases it, and keeps each
 * item in adapter.data whose name, phone or kate_number contains a word starting with the mask. An
 * item also has to have an id that is not already among adapter.recipients. publishResults then
 * writes the kept list into adapter.dataToDisplay and notifies the adapter. Because mask persists
 * between calls, blank input reuses the last non-blank text.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.view

import android.widget.Filter
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.contacts.Contact
import java.util.Locale

class ContactTokenCompleteTextViewFilter(
    private val adapter: ContactTokenCompleteTextViewAdapter
) : Filter() {

    /**
     * Starts empty, so until something non-blank is typed, every item with an id that is not yet a
     * recipient passes.
     */
    var mask = ""

    private fun matchContact(
        con: Contact,
        mask: String
    ): Boolean {
        // Example: mask "jo" keeps a contact named "Mary Jones" because the word "Jones" starts
        // with "jo", but only if its id is not already a recipient.
        return (
            matchContactString(
                con.name, mask
            ) || matchContactString(
                con.phone, mask
            ) || matchContactString(
                con.kate_number, mask
            ) || mask.isBlank()
            ) && wasNotAddToRecipients(
            con.id
        )
    }

    private fun matchContact(
        con: ContactResponse,
        mask: String
    ): Boolean {
        return (
            matchContactString(
                con.contactName, mask
            ) || matchContactString(
                con.phone, mask
            ) || matchContactString(
                con.kate_number, mask
            ) || mask.isBlank()
            ) && wasNotAddToRecipients(
            con.id
        )
    }

    private fun matchContactGroup(
        con: ContactGroupResponse,
        mask: String
    ): Boolean {
        return (matchContactString(con.name, mask) || mask.isBlank()) &&
            wasNotAddToRecipients(
                con.id
            )
    }

    /**
     * A null id returns false, so items without an id are never offered; with no recipients, any
     * non-null id passes.
     */
    private fun wasNotAddToRecipients(
        id: String?
    ): Boolean {
        return if (id == null) {
            false
        } else {
            adapter.recipients
                .all {
                    it.id != id
                }
        }
    }

    /**
     * Checked in the order ContactResponse, ContactGroupResponse, Contact; any other
     * ContactRelatedData subtype is dropped.
     */
    private fun keepObject(
        obj: ContactRelatedData,
        maskNoLowerCase: String
    ): Boolean {
        val mask = maskNoLowerCase.lowercase(Locale.getDefault())
        return if (obj is ContactResponse) {
            matchContact(
                obj, mask
            )
        } else {
            if (obj is ContactGroupResponse) {
                matchContactGroup(
                    obj, mask
                )
            } else if (obj is Contact) {
                matchContact(
                    obj, mask
                )
            } else false
        }
    }

    override fun performFiltering(chars: CharSequence): FilterResults? {
        val c = chars.toString()
        val result = FilterResults()
        // a blank input keeps the previous mask
        if (!c.isBlank()) this.mask = c
        val filteredData: MutableList<ContactRelatedData> =
            mutableListOf()
        for (n in adapter.data.indices) {
            if (keepObject(
                    adapter.data[n],
                    this.mask
                )
            ) filteredData.add(
                adapter.data[n]
            )
        }
        result.count = filteredData.size
        result.values = filteredData

        return result
    }

    /**
     * A null result or a value of another type is published as an empty list, which clears the
     * displayed suggestions.
     */
    override fun publishResults(
        constraint: CharSequence?,
        results: FilterResults?
    ) {
        // filtered data is returned through the Filter.FilterResults object
        val filteredData =
            results?.values as? List<ContactRelatedData> ?: emptyList()
        adapter.dataToDisplay =
            filteredData

        adapter.notifyDataSetChanged()
    }
}
