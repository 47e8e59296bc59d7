/*
 * Gson request body that creates a named contact group from a list of member contacts.
 */
package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

data class ApiGroupCreateData(
        @SerializedName("name")
        val name: String,
        @SerializedName("contacts")
        val contacts: List<ApiGroupUpdateAdd>
)
