/*
 * Meta payload holding inbox counts, saved and deleted totals and a login type, written by Gson
 * with snake_case keys.
 */
package com.garmelix.fresh.domain.entities.tracking.click

import com.google.gson.annotations.SerializedName
import com.garmelix.fresh.domain.entities.tracking.click.landing.TrackClickEventLoginType

/**
 * Every field is required and mutable, and inboxTotal is passed in separately rather than summed
 * from the other counts.
 */
data class TrackClickEventLandingPageMeta(
    @SerializedName("inbox_new")
    var inboxNew: Int,
    @SerializedName("inbox_urgent")
    var inboxUrgent: Int,
    @SerializedName("inbox_confidential")
    var inboxConfidential: Int,
    @SerializedName("inbox_total")
    var inboxTotal: Int,
    var saved: Int,
    var deleted: Int,
    @SerializedName("login_type")
    var loginType: TrackClickEventLoginType,
) : TrackClickEventMeta()
