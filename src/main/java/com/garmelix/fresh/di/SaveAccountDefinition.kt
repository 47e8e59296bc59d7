/*
 * Koin definition that builds SaveAccount from the Android context registered with Koin and one
 * more argument resolved by type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.phonesettings.SaveAccount
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val SaveAccountDefinition: Definition<SaveAccount> = {
    SaveAccount(
        androidContext(),
        get()
    )
}
