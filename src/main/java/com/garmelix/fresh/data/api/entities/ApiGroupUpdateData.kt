/*
 * Gson request body that updates an existing contact group by id, carrying its new name and a
 * membership add/remove change.
 */
package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

data class ApiGroupUpdateData(
        @SerializedName("contacts")
        val contacts: ApiGroupUpdateContacts,
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val id: String
)
