/*
 * Extension functions on MessageMetadata produce voicemail display values: the recipient name, the
 * source line, the contact text, the flag, the photo state and the extras for an add-contact
 * Intent. Most of them choose a case from three checks: whether the message has a contact, whether
 * getCurrent found a matching Contact, and whether recipients or photos exist. A message with no
 * known contact is detected when Helper's contact text equals the no_contact_hint string, compared
 * ignoring case.
 */
package com.garmelix.katemobile

import android.content.Intent
import com.google.gson.GsonBuilder
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.contacts.Contact
import java.util.ArrayList

/**
 * Joins the relevant recipient's first and last name, leaving out the last name for a group. It
 * appends " and others" when there is no contact and more than one recipient, so first name A with
 * last name B gives "A B and others".
 */
fun MessageMetadata.getRecipientName(): Any {
    val relevantRecipient: MessageRecipients? = getRelevantRecipient()
    val lastName = if (relevantRecipient?.group == true) "" else " " + relevantRecipient?.last_name
    return (relevantRecipient?.first_name
        + lastName
        + if (contact == null && recipients.size > 1) " and others" else "")
}

/**
 * Picks the first group recipient, or else the first recipient; a null or empty list gives null.
 */
fun MessageMetadata.getRelevantRecipient(): MessageRecipients? {
    return if (recipients != null && recipients.size >= 1) {
        var relevantRecipient: MessageRecipients? = null
        for (r in recipients) {
            if (r.group) {
                relevantRecipient = r
                break
            }
        }
        if (relevantRecipient == null) {
            relevantRecipient = recipients[0]
        }
        relevantRecipient
    } else {
        null
    }
}

/**
 * The cases are checked in order: recipients without a contact give "To: " plus the name. A
 * contact with no current match uses the source account name. An isKate1 contact uses its own
 * name. A current match uses its name. Anything else falls back to the raw source.
 */
fun MessageMetadata.getSource(current: Contact?): String {
    val source: String
    source = if (contact == null && recipients.size > 0) {
        "To: " + getRecipientName()
    } else if (contact != null && current == null && source_kate_account != null) {
        source_kate_account.getContactName()
    } else if (current == null && contact != null && contact.isKate1()) {
        contact.getContactName()
    } else if (contact != null && current != null) {
        current.getName()
    } else {
        this.source
    }
    return source
}

/**
 * An empty result means a photo is shown instead of text. Without a contact, the recipient's text
 * is used only when that recipient has no photo. A current match contributes its text only when
 * the match has no photo.
 */
fun MessageMetadata.getContactText(current: Contact?): String {
    val relevantRecipient: MessageRecipients? = getRelevantRecipient()
    val contactText = Helper.getContactText(this)
    return if (contact == null && relevantRecipient != null && relevantRecipient.hasPhoto()) {
        ""
    } else if (contact == null && relevantRecipient != null && !relevantRecipient.hasPhoto()) {
        relevantRecipient.contactText
    } else if (source?.isNotBlank() == true
        && current == null && contactText.equals(
            R.string.no_contact_hint.getString(),
            ignoreCase = true)) {
        R.string.no_contact_hint.getString()
    }
    else if (contact != null && current == null && !contactText.equals(
            R.string.no_contact_hint.getString(),
            ignoreCase = true)) {
        contactText
    } else if (contact != null && current != null && current.hasPhoto()) {
        ""
    } else if (contact != null && current != null && !current.hasPhoto()) {
        getContact().getContactText()
    } else ""
}

/**
 * Matches by id against the message contact, casting each element to ContactRelatedData, so the
 * list must hold only that type.
 */
fun MessageMetadata.getCurrent(contacts: ArrayList<Contact>): Contact? {
    if (getContact() != null) {
        for (c in contacts) {
            if ((c as ContactRelatedData).id == getContact().id) {
                return c
            }
        }
    }
    return null
}

fun MessageRecipients.hasPhoto(): Boolean {
    // The literal string "false" counts as no photo.
    return photo_url != null && photo_url.length > 0 && photo_url != "false"
}

fun MessageMetadata.hasContactImageListener(current: Contact?): Boolean {
    val contactText = Helper.getContactText(this)
    return !(contact == null && recipients.size <= 0 && (source == null || source.isBlank()))
            && current == null && contactText.equals(
        R.string.no_contact_hint.getString(),
        ignoreCase = true)
}

/**
 * Urgent takes precedence over new, so a message that is both gets URGENT.
 */
fun MessageMetadata.getFlag(): VoiceMailFlag =
    when {
        showUrgent -> VoiceMailFlag.URGENT
        showIsNew -> VoiceMailFlag.UNPLAYED
        else -> VoiceMailFlag.PLAYED
    }

/**
 * The image is grey unless a current match exists and that match has a photo.
 */
fun MessageMetadata.isContactImageGrey(current: Contact?): Boolean {
    return contact == null || current == null || !current.hasPhoto()
}

/**
 * With a source account, the contact is stored as "contact" and may also set "not_this". Without
 * one, the whole metadata is stored as "vm_json".
 */
fun MessageMetadata.getAddContactExtra(intent: Intent) {
    val contactText = Helper.getContactText(this)
    val gson = GsonBuilder().create()
    if (contactText.equals(R.string.no_contact_hint.getString(), ignoreCase = true)
        && this.source_kate_account != null) {
        intent.putExtra("contact", gson.toJson(this.getContact()))
        if (this.contact != null
            && (this.contact.link_account_type == 1L || this.contact.link_account_type == 2L)) {
            for (c in KateMobile.getInstance().contacts) {
                // Non-digits are stripped before comparing, so "+1 (555) 010" matches "1555010".
                // If several contacts match, the last one written to "not_this" wins.
                if (c.hasKateNumber() && c.link_account_type != 0 && this.source.replace(
                        "[^0-9]".toRegex(),
                        "") == c.kate_number.replace("[^0-9]".toRegex(), "")) {
                    intent.putExtra("not_this",
                        c.link_account_type)
                }
            }
        }
    } else if (contactText.equals(R.string.no_contact_hint.getString(), ignoreCase = true)) {
        intent.putExtra("vm_json", gson.toJson(this))
    }
}
