/*
 * Koin definition typed as GetMobileSettings that builds GetMobileSettingsBackedByCache, so a
 * request for GetMobileSettings receives this implementation; its three arguments are resolved by
 * type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.get.GetMobileSettingsBackedByCache
import org.koin.core.definition.Definition

internal val GetMobileSettingsDefinition: Definition<GetMobileSettings> = {
    GetMobileSettingsBackedByCache(
        get(),
        get(),
        get()
    )
}
