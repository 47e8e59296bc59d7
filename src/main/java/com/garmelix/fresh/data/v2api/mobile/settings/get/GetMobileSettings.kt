/*
 * Contract for any source that supplies the current MobileSettings.
 */
package com.garmelix.fresh.data.v2api.mobile.settings.get

import com.garmelix.katemobile.MobileSettings

interface GetMobileSettings {
    suspend fun get(): MobileSettings
}
