/*
 * Supplies Glide to Koin through Glide.get, which returns Glide's process-wide instance and
 * creates it on first use.
 */
package com.garmelix.fresh.di

import com.bumptech.glide.Glide
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GlideDefinition : Function2<Scope, ParametersHolder, Glide> {
    /**
     * androidContext() throws when Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Glide = Glide.get(scope.androidContext())
}
