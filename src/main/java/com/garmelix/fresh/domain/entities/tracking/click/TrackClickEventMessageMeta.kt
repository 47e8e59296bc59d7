/*
 * Meta payload where most fields are nullable with null defaults, but wan and radioTech default to
 * empty strings.
 */
package com.garmelix.fresh.domain.entities.tracking.click

import com.google.gson.annotations.SerializedName

/**
 * Gson skips null fields by default, so unset fields are left out while wan and radio_tech are
 * always written.
 */
data class TrackClickEventMessageMeta(
    @SerializedName("message_id")
    var messageId: String? = null,
    @SerializedName("app_context")
    var appContext: TrackClickAppContext? = null,
    var photo: Float? = null,
    var urgent: Boolean? = null,
    var confidential: Boolean? = null,
    var note: String? = null,
    var recipients: List<String>? = null,
    @SerializedName("send_time")
    var sendTime: String? = null,
    var error: String? = null,
    var wan: String = "",
    @SerializedName("radio_tech")
    var radioTech: String = "",
) : TrackClickEventMeta()
