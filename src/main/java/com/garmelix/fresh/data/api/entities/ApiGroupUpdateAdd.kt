/*
 * One contact entry for group requests: its id, emails and phone numbers, with phone numbers
 * serialized as phone_numbers.
 */
package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

data class ApiGroupUpdateAdd(
        @SerializedName("emails")
        val emails: List<String>,
        @SerializedName("id")
        val id: String,
        @SerializedName("phone_numbers")
        val phoneNumbers: List<String>
)
