/*
 * Declares a suspending sink that stores a MobileSettings object.
 */
package com.garmelix.fresh.data.repository.mobile.settings.save

import com.garmelix.katemobile.MobileSettings

interface SaveMobileSettings {

    suspend fun save(mobileSettings: MobileSettings)
}
