/*
 * Bundles device details and a login type with a fixed default version.
 */
package com.garmelix.fresh.domain.entities.tracking

data class TrackLogin(
    val device: DeviceInfo,
    val type: String,
    val version: String = "7.106"
)
