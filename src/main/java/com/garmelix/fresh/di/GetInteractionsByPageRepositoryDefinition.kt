/*
 * Tells Koin to build GetInteractionsByPageRepository as GetInteractionsByPageNetworkRepository.
 * Its aWSAppSyncClient is whatever matching client the container already holds.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.interactions.GetInteractionsByPageNetworkRepository
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository
import org.koin.core.definition.Definition

val GetInteractionsByPageRepositoryDefinition : Definition<GetInteractionsByPageRepository> = {
    GetInteractionsByPageNetworkRepository(aWSAppSyncClient = get())
}
