/*
 * Koin definition that creates GetTrackClickMemory with no dependencies; whether instances are
 * shared depends on how the definition is registered.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.trackclick.get.GetTrackClickMemory
import org.koin.core.definition.Definition

internal val GetTrackClickMemoryDefinition: Definition<GetTrackClickMemory> = {
    GetTrackClickMemory()
}
