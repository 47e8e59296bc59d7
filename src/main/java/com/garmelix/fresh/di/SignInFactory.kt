/*
 * Creates SignIn from the scope's unqualified SessionRepository, the same repository type that
 * LogoutFactory resolves.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.fresh.domain.usecases.auth.SignIn
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SignInFactory : Function2<Scope, ParametersHolder, SignIn> {
    /**
     * Injection-time parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SignIn = SignIn(
            scope.get<SessionRepository>(null, null)
    )
}
