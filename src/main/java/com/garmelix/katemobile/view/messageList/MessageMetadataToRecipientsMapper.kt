/*
 * Extension functions that pick one recipient of a MessageMetadata, either the first group
 * recipient or else index 0, and build that recipient's "To:" label and photo url.
 */
package com.garmelix.katemobile.view.messageList

import com.garmelix.katemobile.MessageObjects.MessageMetadata

fun MessageMetadata.mapMessageMetadataToRecipientName(): String{
    val position =getRecipientToDisplay()

    // Group recipients show only first_name. " and others" is appended only when contact is null
    // and there is more than one recipient.
    return "To: " +
            this.recipients[position].first_name +
            (if (recipients[position].group) "" else " " + this.recipients[position].last_name) +
            (if (contact == null && recipients.size > 1) " and others" else "")
}

fun MessageMetadata.getRecipientToDisplay() : Int{
    for (recipient in this.recipients){
        if (recipient.group)
            return this.recipients.indexOf(recipient)
    }
    return 0
}

fun MessageMetadata.mapMessageMetadataToRecipientImage(): String?{
    val position =getRecipientToDisplay()
    return this.recipients[position].photo_url
}
