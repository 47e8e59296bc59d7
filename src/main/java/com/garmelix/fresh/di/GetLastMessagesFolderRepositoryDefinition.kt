/*
 * Binds GetLastMessagesFolderRepository to GetLastMessagesFolderPreferences, built on the Android
 * context. androidContext() fails unless that context was registered when Koin started.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.token.preferences.GetLastMessagesFolderPreferences
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val GetLastMessagesFolderRepositoryDefinition : Definition<GetLastMessagesFolderRepository> = {
    GetLastMessagesFolderPreferences(
        context = androidContext()
    )
}
