/*
 * Provides NetworkRepository as AndroidNetworkRepository, resolving its context argument from Koin
 * by the parameter's type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.android.AndroidNetworkRepository
import com.garmelix.fresh.domain.repository.NetworkRepository
import org.koin.core.definition.Definition

val NetworkRepositoryDefinition : Definition<NetworkRepository> = {
    AndroidNetworkRepository(
        context = get()
    )
}
