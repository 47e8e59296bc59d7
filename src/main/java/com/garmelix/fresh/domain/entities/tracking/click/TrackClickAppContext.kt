/*
 * Gives Gson the snake_case wire names of the screen a click came from.
 */
package com.garmelix.fresh.domain.entities.tracking.click

import com.google.gson.annotations.SerializedName

enum class TrackClickAppContext {
    @SerializedName("voicemail_list") VoiceMailList,
    @SerializedName("voicemail_full") VoiceMailFull
}
