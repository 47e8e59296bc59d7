/*
 * Mutable request whose fields are nullable strings defaulting to null; all but data get
 * snake_case JSON keys.
 */
package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName

data class RecipientRequest(
        @SerializedName("group_id") var groupId: String? = null,
        var data: String?= null,
        @SerializedName("link_account_type") var linkAccountType:String?=null,
        @SerializedName("account_id") var accountId:String ?=null,
        @SerializedName("contact_id") var contactId:String ?=null
)
