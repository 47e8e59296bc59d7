/*
 * Builds a SendAudioRequest from MessageMetadata by copying uniqueId and note, turning urgent true
 * into 1 and attaching the given recipients.
 */
@file:JvmName("SendAudioRequestKt")

package com.garmelix.fresh.domain.entities

import com.garmelix.katemobile.MessageObjects.MessageMetadata

fun MessageMetadata.toSendAudioRequest(recipients: List<RecipientRequest>): SendAudioRequest {
    return SendAudioRequest().apply {
        messageId = this@toSendAudioRequest.uniqueId
        // A false urgent keeps the default 0.
        if (this@toSendAudioRequest.urgent) {
            this.urgent = 1
        }
        note = this@toSendAudioRequest.note
        this.recipients = recipients
    }
}
