/*
 * Koin definition that builds GetMobileSettingsPreferences from the Android context registered
 * with Koin plus one argument resolved by type; androidContext() fails if Koin was started without
 * a context.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.settings.get.preferences.GetMobileSettingsPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val GetMobileSettingsPreferencesDefinition: Definition<GetMobileSettingsPreferences> = {
    GetMobileSettingsPreferences(
        androidContext(),
        get()
    )
}
