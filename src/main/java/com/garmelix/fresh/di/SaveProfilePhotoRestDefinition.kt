/*
 * Koin definition that builds SaveProfilePhotoRest, resolving both constructor arguments from the
 * container by their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.photo.profile.save.rest.SaveProfilePhotoRest
import org.koin.core.definition.Definition

internal val SaveProfilePhotoRestDefinition: Definition<SaveProfilePhotoRest> = {
    SaveProfilePhotoRest(get(), get())
}
