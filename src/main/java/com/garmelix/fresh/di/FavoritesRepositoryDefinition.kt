/*
 * Binds FavoritesRepository to LegacySQLFavoritesRepository, which is handed the
 * GetFavoritesLegacySQL delegate resolved from the Koin scope.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.sql.LegacySQLFavoritesRepository
import com.garmelix.fresh.data.legacy.sql.delegates.GetFavoritesLegacySQL
import com.garmelix.fresh.domain.repository.FavoritesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FavoritesRepositoryDefinition :
    Function2<Scope, ParametersHolder, FavoritesRepository> {

    /**
     * The declared return type is the FavoritesRepository interface, so the SQL class stays behind
     * it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoritesRepository =
        LegacySQLFavoritesRepository(scope.get<GetFavoritesLegacySQL>())
}
