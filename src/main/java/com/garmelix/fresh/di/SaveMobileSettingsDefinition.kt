/*
 * Koin definition typed as SaveMobileSettings that builds SaveMobileSettingsPreferences, so a
 * request for SaveMobileSettings gets this implementation, made from the Android context
 * registered with Koin and one argument resolved by type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.settings.save.SaveMobileSettings
import com.garmelix.fresh.data.repository.mobile.settings.save.preferences.SaveMobileSettingsPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val SaveMobileSettingsDefinition: Definition<SaveMobileSettings> = {
    SaveMobileSettingsPreferences(
        androidContext(),
        get()
    )
}
