/*
 * Event names that Gson writes as reply_all or landing_page.
 */
package com.garmelix.fresh.domain.entities.tracking.click

import com.google.gson.annotations.SerializedName

enum class TrackClickEventName {
    @SerializedName("reply_all") ReplyAll,
    @SerializedName("landing_page") LandingPage
}
