package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName
import com.garmelix.katemobile.MessageObjects.ContactRelatedData

data class RecipientsForMessageItem(
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    val recipient: RecipientRequest?
): ContactRelatedData {
    /**
     * The ID comes from the nested recipient, so it is empty whenever recipient or its contactId
     * is null.
     */
    override val id: String
        get() = recipient?.contactId ?: ""

    /** First and last name joined by a space; either may be missing. */
    val displayName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")
}
