/*
 * Koin definition that builds LogoutRest from two arguments the container resolves by type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.logout.rest.LogoutRest
import org.koin.core.definition.Definition

internal val LogoutRestDefinition: Definition<LogoutRest> = {
    LogoutRest(get(), get())
}
