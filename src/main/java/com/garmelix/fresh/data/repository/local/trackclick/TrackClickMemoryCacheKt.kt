/*
 * Key under which TrackClickMemoryCache stores its event list in trackClickInfo.
 */
@file:JvmName("TrackClickMemoryCacheKt")

package com.garmelix.fresh.data.repository.local.trackclick

const val EVENTS_FIELD = "events"
