/*
 * Audio request whose two File fields are marked GSON_EXCLUDE, while message_id and
 * hide_recipients get SerializedName keys.
 */
package com.garmelix.fresh.domain.entities

import com.google.gson.annotations.SerializedName
import com.garmelix.katemobile.GSON_EXCLUDE

import java.io.File

/**
 * urgent defaults to 0 and every other property defaults to null, so SendAudioRequest() starts
 * empty.
 */
data class SendAudioRequest(
    @GSON_EXCLUDE var message: File? = null,
    @GSON_EXCLUDE var image: File? = null,
    @SerializedName("message_id") var messageId: String? = null,
    var urgent: Int = 0,
    var note: String? = null,
    var recipients: List<RecipientRequest>? = null,
    var confidential: Boolean? = null,
    @SerializedName("hide_recipients") var hideRecipients: Boolean? = null
)
