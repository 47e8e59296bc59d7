/*
 * Generic click record whose meta has unbounded type T, so it need not be a TrackClickEventMeta.
 */
package com.garmelix.fresh.domain.entities.tracking.click

import com.google.gson.annotations.SerializedName

data class TrackClickEvent<T>(
    val name: TrackClickEventName,
    val timestamp: String,
    @SerializedName("response_time")
    val responseTime: Float,
    val meta: T,
)
