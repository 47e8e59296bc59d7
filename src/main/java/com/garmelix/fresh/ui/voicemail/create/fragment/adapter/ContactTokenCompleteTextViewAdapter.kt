/*
 * Backs a filterable dropdown of contacts and contact groups for choosing message recipients, and
 * keeps the recipients already chosen in a separate list. Callers fill allContacts and
 * mostFrequentContacts, then pick one with a switch method; that assigns the list to data, whose
 * setter copies it into dataToDisplay, the list each row reads from. The filter object is built
 * with this adapter, and clear empties only dataToDisplay. The recipients list changes only
 * through addRecipients and removeRecipients and never affects what the dropdown shows.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmelix.fresh.ui.voicemail.create.fragment.view.ContactTokenCompleteTextViewFilter
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.contacts.Contact

class ContactTokenCompleteTextViewAdapter(val context: Context) : BaseAdapter(),
    Filterable {

    private var filter = ContactTokenCompleteTextViewFilter(this)

    var data: List<ContactRelatedData> = emptyList()
        set(value) {
            field = value
            // Every assignment to data replaces any narrowed or cleared display with a fresh copy
            // of the whole new list.
            dataToDisplay = data.toList()
            notifyDataSetChanged()
        }

    var dataToDisplay: List<ContactRelatedData> = emptyList()

    var allContacts: ArrayList<ContactRelatedData> = arrayListOf()
    var mostFrequentContacts: ArrayList<ContactRelatedData> = arrayListOf()
    val recipients: ArrayList<ContactRelatedData> = arrayListOf()

    override fun getCount(): Int = dataToDisplay.size

    override fun getItem(position: Int): Any = dataToDisplay[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A recycled convertView is reused, and a row layout is inflated only when none is passed in.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? = run {
        var itemView = convertView
        if (null == itemView) {
            itemView = ContextCompat.getSystemService(context, LayoutInflater::class.java)
                ?.inflate(R.layout.newvm_contact_dropdownlist_item, parent, false)
        }

        var itemRepresentation: Any = getItem(position)
        var name = ""
        var info = ""
        // An item of any other type keeps empty strings, so its row shows blank name and info.
        when (itemRepresentation) {
            is ContactResponse -> {
                name = (itemRepresentation).contactName
                info = (itemRepresentation).info
            }
            is ContactGroupResponse -> {
                name = (itemRepresentation).name
                info = "(Group)"
            }
            is Contact -> {
                name = (itemRepresentation).name
                info = (itemRepresentation).info
            }
        }

        itemView!!.findViewById<TextView>(R.id.name).text = name
        itemView.findViewById<TextView>(R.id.info).text = info
        return@run itemView
    }

    // Returns true as well when the contact is already among the recipients
    fun addRecipients(contact: ContactRelatedData): Boolean {
        val oldSize = recipients.size
        if (!recipients.contains(contact)) {
            recipients.add(contact)
            return recipients.size > oldSize
        }
        return true
    }

    fun removeRecipients(contact: ContactRelatedData): Boolean {
        val oldSize = recipients.size
        // Only the first equal element is removed, and false is returned when the contact was not
        // in the list.
        recipients.remove(contact)
        return recipients.size < oldSize
    }

    fun setForDisplayingMostFrequentContacts() {
        setForDisplaying(mostFrequentContacts)
    }

    fun setForDisplayingAllContacts() {
        setForDisplaying(allContacts)
    }

    fun isSwitchedToAllContactsSet(): Boolean {
        // This is an identity check: it is true only while data holds the same list instance as
        // allContacts. An equal copy, or an allContacts replaced after switching, gives false.
        return data === allContacts
    }

    private fun setForDisplaying(content: ArrayList<ContactRelatedData>) {
        data = content
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return filter
    }

    fun clear() {
        // data is left untouched, so hasData still reports content and the next assignment to data
        // restores the full list.
        dataToDisplay = emptyList()
        notifyDataSetChanged()
    }
    /**
     * All three lists must be non-empty; if, for example, mostFrequentContacts is empty, this is
     * false even while all contacts are shown.
     */
    fun hasData(): Boolean = mostFrequentContacts.size > 0 && allContacts.size > 0 && data.size > 0
}
