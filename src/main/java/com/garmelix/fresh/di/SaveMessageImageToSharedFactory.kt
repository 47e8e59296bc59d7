/*
 * Creates SaveMessageImageToShared with the scope's unqualified MessagesRepository, and parameters
 * supplied at injection are discarded.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.usecases.photo.SaveMessageImageToShared
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveMessageImageToSharedFactory : Function2<Scope, ParametersHolder, SaveMessageImageToShared> {
    /**
     * If the MessagesRepository definition is missing, Koin throws here rather than return a
     * partly built object.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveMessageImageToShared = SaveMessageImageToShared(
            scope.get<MessagesRepository>(null, null)
    )
}
