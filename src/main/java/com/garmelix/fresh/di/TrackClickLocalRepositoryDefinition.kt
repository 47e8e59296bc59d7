/*
 * Supplies TrackClickLocalRepository as TrackClickMemoryCache, resolving its application argument
 * from Koin by the parameter's type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.local.trackclick.TrackClickMemoryCache
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import org.koin.core.definition.Definition

val TrackClickLocalRepositoryDefinition : Definition<TrackClickLocalRepository> = {
    TrackClickMemoryCache(
        application = get(),
    )
}
