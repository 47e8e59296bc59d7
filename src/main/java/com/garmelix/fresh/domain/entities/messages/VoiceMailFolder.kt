/*
 * Enumerates four mailbox folders; each Gson name and toString result equals its lowercase
 * stringName.
 */
package com.garmelix.fresh.domain.entities.messages

import com.google.gson.annotations.SerializedName

enum class VoiceMailFolder(val stringName: String) {
    @SerializedName("new")
    NEW("new"),
    @SerializedName("inbox")
    INBOX("inbox"),
    @SerializedName("saved")
    SAVED("saved"),
    @SerializedName("deleted")
    DELETED("deleted");

    /**
     * Returns stringName so string templates give "saved", not "SAVED".
     */
    override fun toString(): String {
        return this.stringName
    }
}
