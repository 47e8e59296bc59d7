/*
 * Saves the push notification settings after putting the current notification ID into the request,
 * then subscribes when push is enabled, and returns true once these calls finish.
 */
package com.garmelix.fresh.domain.usecases.mobile.settings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import com.garmelix.katemobile.notifications.KateNotifID

class SavePushNotificationSettings(
    private val mobileRepository: MobileRepository,
    private val subscribeForNotification: SubscribeForNotification
) : UseCase<Boolean, SavePushNotificationData>() {

    override suspend fun run(params: SavePushNotificationData): Boolean {
        // The uuid is overwritten only when getAsString returns non-null; otherwise the value the
        // caller set stays.
        KateNotifID.getAsString()?.let { params.uuid = it }
        // If the save throws, no subscription runs and no result is returned.
        mobileRepository.saveMobileSettingsInconsistent(params)

        //on enabled
        if (params.push.enabled) {
            subscribeForNotification.run(None)
        }
        // The result is always true, so failures reach the caller only as exceptions.
        return true
    }

}
