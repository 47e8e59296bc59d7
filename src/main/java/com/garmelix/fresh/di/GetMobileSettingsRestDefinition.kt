/*
 * Koin definition that builds GetMobileSettingsRest, resolving both constructor arguments from the
 * container by their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.settings.get.rest.GetMobileSettingsRest
import org.koin.core.definition.Definition

internal val GetMobileSettingsRestDefinition: Definition<GetMobileSettingsRest> = {
    GetMobileSettingsRest(
        get(),
        get()
    )
}
