/*
 * Registers KateMobile with Koin using the object that KateMobile.getInstance() returns.
 */
package com.garmelix.fresh.di

import com.garmelix.katemobile.KateMobile
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KateMobileDefinition : Function2<Scope, ParametersHolder, KateMobile> {
    /**
     * No dependencies are pulled from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): KateMobile = KateMobile.getInstance()
}
