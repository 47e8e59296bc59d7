package com.garmelix.fresh.di

import com.garmelix.fresh.data.legacy.sql.LegacySQLFavoritesRepository
import com.garmelix.fresh.data.legacy.sql.delegates.GetFavoritesLegacySQL
import com.garmelix.fresh.domain.repository.FavoritesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FavoritesRepositoryDefinition :
    Function2<Scope, DefinitionParameters, FavoritesRepository> {

    /**
     * Favorites come from the legacy SQL repository, not the V2 API, so GetFavoritesLegacySQL must
     * be defined.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FavoritesRepository =
        LegacySQLFavoritesRepository(scope.get<GetFavoritesLegacySQL>())
}
