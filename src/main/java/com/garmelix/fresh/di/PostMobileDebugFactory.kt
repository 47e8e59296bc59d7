/*
 * Constructs a PostMobileDebug around the MobileRepository found in the Koin scope, as a single
 * expression. It ignores params and uses no qualifier.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.usecases.mobile.PostMobileDebug
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostMobileDebugFactory : Function2<Scope, ParametersHolder, PostMobileDebug> {
  override fun invoke(scope: Scope, params: ParametersHolder): PostMobileDebug = PostMobileDebug(
    mobileRepository = scope.get<MobileRepository>(qualifier = null, parameters = null)
  )
}
