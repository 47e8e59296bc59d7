/*
 * Declares a suspending source that returns a MobileSettings object.
 */
package com.garmelix.fresh.data.repository.mobile.settings.get

import com.garmelix.katemobile.MobileSettings

interface GetMobileSettings {

    suspend fun get(): MobileSettings
}
