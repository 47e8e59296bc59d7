/*
 * Builds SavePushNotificationSettings from MobileRepository and the SubscribeForNotification use
 * case, both resolved from the calling Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.mobile.settings.SavePushNotificationSettings
import com.garmelix.fresh.domain.usecases.notification.SubscribeForNotification
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SavePushNotificationSettingsFactory : Function2<Scope, ParametersHolder, SavePushNotificationSettings> {
    /**
     * SubscribeForNotification is fetched as a Koin definition, so it must be registered alongside
     * the repositories, and the ParametersHolder is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SavePushNotificationSettings = SavePushNotificationSettings(
            scope.get<MobileRepository>(null, null),
            scope.get<SubscribeForNotification>(null, null)
    )
}
