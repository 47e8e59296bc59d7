/*
 * Holds the map key under which click-tracking events are stored as a list.
 */
@file:JvmName("TrackClickMemoryCacheKt")

package com.garmelix.fresh.data.local.trackclick

const val EVENTS_FIELD = "events"
