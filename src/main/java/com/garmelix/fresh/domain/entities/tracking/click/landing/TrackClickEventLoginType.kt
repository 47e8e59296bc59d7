/*
 * Names the login kinds used in click tracking; Gson writes four of them as lowercase strings and
 * UNKNOWN_TOKEN under its constant name.
 */
package com.garmelix.fresh.domain.entities.tracking.click.landing

import com.google.gson.annotations.SerializedName

enum class TrackClickEventLoginType {
    UNKNOWN_TOKEN,
    @SerializedName("jwt") JWT,
    @SerializedName("oauth") OAUTH,
    @SerializedName("email") EMAIL,
    @SerializedName("phone") PHONE;
}
