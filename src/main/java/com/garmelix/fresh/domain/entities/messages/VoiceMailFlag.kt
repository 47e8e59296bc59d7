/*
 * Enumerates three voicemail flags; Gson maps each to a lowercase JSON name equal to its
 * stringValue.
 */
package com.garmelix.fresh.domain.entities.messages

import com.google.gson.annotations.SerializedName

enum class VoiceMailFlag(val stringValue: String) {
    @SerializedName("unplayed")
    UNPLAYED("unplayed"),
    @SerializedName("urgent")
    URGENT("urgent"),
    @SerializedName("played")
    PLAYED("played")
}
