/*
 * Koin definition that builds SaveMobileSettingsInconsistentRest, whose two constructor arguments
 * are resolved from the container by their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.settings.save.inconsistent.rest.SaveMobileSettingsInconsistentRest
import org.koin.core.definition.Definition

internal val SaveMobileSettingsInconsistentRestDefinition: Definition<SaveMobileSettingsInconsistentRest> = {
    SaveMobileSettingsInconsistentRest(get(), get())
}
