package com.garmelix.fresh.domain.usecases.favorites

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.FavoritesRepository

/**
 * The user's favourites of one type, e.g. "contact" or "personal_tag".
 */
class GetFavorites(
    private val favoritesRepository: FavoritesRepository
) : UseCase<List<String>, GetFavorites.Params>() {

    override suspend fun run(params: Params): List<String> =
        favoritesRepository.getFavorites(params.type)

    data class Params(val type: String)
}
