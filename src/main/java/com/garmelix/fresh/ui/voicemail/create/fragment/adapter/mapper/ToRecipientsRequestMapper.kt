/*
 * Converts selected recipient objects into RecipientRequest values. Groups fill groupId, while
 * single contacts fill data and, when it is present, linkAccountType.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper

import com.garmelix.fresh.domain.entities.RecipientRequest
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageSourceContact
import com.garmelix.katemobile.contacts.Contact

fun ArrayList<ContactRelatedData>.toRecipientsRequest(): List<RecipientRequest> {
    // The list keeps the input order with one request per element. One element of an unsupported
    // type throws and stops the whole conversion.
    val list: MutableList<RecipientRequest> = ArrayList(size)
    this.forEach {
        list.add(parseContactRelatedData(it))
    }
    return list
}

fun parseContactRelatedData(data: ContactRelatedData): RecipientRequest {
    return when {
        data is Contact -> data.toRecipientRequest()
        data is ContactResponse -> data.toRecipientRequest()
        data is ContactGroupResponse -> data.toRecipientRequest()
        // A MessageSourceContact whose kate_number is null matches no branch, so it reaches else
        // and throws, as any unlisted type does.
        data is MessageSourceContact && data.kate_number != null -> data.toRecipientRequest()
        data is RecipientsForMessageItem -> data.toRecipientRequest()
        else -> throw IndexOutOfBoundsException()
    }
}

fun Contact.toRecipientRequest(): RecipientRequest {
    val recipientRequest = RecipientRequest()
    // For a group Contact, info is sent as the group id instead of as data.
    if (isGroup)
        recipientRequest.groupId = this.info
    else {
        recipientRequest.data = this.info
        // The values "0" and empty string both mean there is no link account type, so the field
        // stays unset.
        if (!linkAccountType.isNullOrEmpty() &&
            linkAccountType != "0" &&
            linkAccountType != ""
        ) {
            recipientRequest.linkAccountType = linkAccountType
        }
    }
    return recipientRequest
}

fun ContactResponse.toRecipientRequest(): RecipientRequest {
    val recipientRequest = RecipientRequest()
    recipientRequest.data = this.info
    // Only positive values are sent, as text: for example 2 becomes "2", while 0 leaves
    // linkAccountType unset.
    if (this.link_account_type > 0)
        recipientRequest.linkAccountType = this.link_account_type.toString()
    return recipientRequest
}

fun ContactGroupResponse.toRecipientRequest(): RecipientRequest {
    val recipientRequest = RecipientRequest()
    recipientRequest.groupId = this.id
    return recipientRequest
}

fun MessageSourceContact.toRecipientRequest(): RecipientRequest {
    val recipientRequest = RecipientRequest()
    recipientRequest.data = this.kate_number
    if (this.link_account_type > 0)
        recipientRequest.linkAccountType = this.link_account_type.toString()
    return recipientRequest
}

fun RecipientsForMessageItem.toRecipientRequest(): RecipientRequest {
    // The stored request instance itself is returned, so changes to it also change the item. A
    // null recipient throws at the !! operator.
    return this.recipient!!
}
