/*
 * Mutable push settings for enabled, vibrate and sound, all false by default.
 */
package com.garmelix.fresh.domain.entities

data class MobileSettingsPushRequest (
    var enabled: Boolean = false,
    var vibrate: Boolean = false,
    var sound: Boolean = false
)
