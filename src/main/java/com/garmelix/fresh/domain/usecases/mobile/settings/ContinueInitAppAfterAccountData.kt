/*
 * Loads the mobile settings from the repository and, when push is enabled, runs the notification
 * subscription before returning those same settings to the caller.
 */
package com.garmelix.fresh.domain.usecases.mobile.settings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import com.garmelix.katemobile.MobileSettings

class ContinueInitAppAfterAccountData(
    private val mobileRepository: MobileRepository,
    private val subscribeForNotification: SubscribeForNotification
) : UseCase<MobileSettings, None>() {

    override suspend fun run(params: None): MobileSettings {
        val mobileSettings: MobileSettings = mobileRepository.getMobileSettings()
        // The enabled flag is numeric, so any positive value counts as on, while zero or a
        // negative value skips subscribing.
        if (mobileSettings.push.enabled > 0) {
            // This runs inside the same coroutine, so an exception thrown here propagates and the
            // settings are not returned.
            subscribeForNotification.run(None)
        }
        return mobileSettings
    }

}
