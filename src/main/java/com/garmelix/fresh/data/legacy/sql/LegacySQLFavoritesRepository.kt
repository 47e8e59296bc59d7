/*
 * Serves favorites of a given type through the FavoritesRepository interface by forwarding each
 * request unchanged to the GetFavoritesLegacySQL delegate.
 */
package com.garmelix.fresh.data.legacy.sql

import com.garmelix.fresh.data.legacy.sql.delegates.GetFavoritesLegacySQL
import com.garmelix.fresh.domain.repository.FavoritesRepository

class LegacySQLFavoritesRepository(val getFavoritesLagacySQL: GetFavoritesLegacySQL) :
    FavoritesRepository {

    override suspend fun getFavorites(type: String): List<String> {
        return getFavoritesLagacySQL.get(type)
    }
}
