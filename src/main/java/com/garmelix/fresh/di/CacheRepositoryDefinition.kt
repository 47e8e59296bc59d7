/*
 * Gives Koin a CacheRepository by wrapping the Glide instance that the same scope resolves, so
 * Glide must be resolvable first.
 */
package com.garmelix.fresh.di

import com.bumptech.glide.Glide
import com.garmelix.katemobile.cache.CacheRepository
import com.garmelix.katemobile.cache.CacheRepositoryImp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CacheRepositoryDefinition : Function2<Scope, ParametersHolder, CacheRepository> {
    /**
     * The parameters argument is ignored, so every resolution builds CacheRepositoryImp from the
     * scope alone.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CacheRepository = CacheRepositoryImp(scope.get<Glide>())
}
