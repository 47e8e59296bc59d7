/*
 * Gson-mapped holder for the timestamp under the "message_timestamp" JSON key.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("message_timestamp") val messageTimestamp: Long
)
