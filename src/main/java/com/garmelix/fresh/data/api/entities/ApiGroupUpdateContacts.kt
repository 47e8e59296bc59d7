/*
 * Group membership change: full contact entries to add, and a list of strings to remove.
 */
package com.garmelix.fresh.data.api.entities

import com.google.gson.annotations.SerializedName

data class ApiGroupUpdateContacts(
        @SerializedName("add")
        val add: List<ApiGroupUpdateAdd>,
        @SerializedName("remove")
        val remove: List<String>
)
