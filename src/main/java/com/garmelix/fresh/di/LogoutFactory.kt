/*
 * Builds Logout from a SessionRepository and an UnsubscribeForNotification use case, both resolved
 * from the calling Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.fresh.domain.usecases.auth.Logout
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LogoutFactory : Function2<Scope, ParametersHolder, Logout> {
    /**
     * UnsubscribeForNotification must itself be registered in Koin, because it is fetched like any
     * repository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Logout = Logout(
            scope.get<SessionRepository>(null, null),
            scope.get<UnsubscribeForNotification>(null, null)
    )
}
