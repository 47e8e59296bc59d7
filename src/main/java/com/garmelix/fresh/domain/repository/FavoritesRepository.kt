/*
 * Fetches favorites of the given type as a list of plain strings.
 */
package com.garmelix.fresh.domain.repository

interface FavoritesRepository {

    suspend fun getFavorites(type: String): List<String>

}
