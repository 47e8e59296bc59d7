/*
 * Koin definition typed as SaveProfilePhoto that builds SaveProfilePhotoMain from a single
 * argument the container resolves by type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhoto
import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhotoMain
import org.koin.core.definition.Definition

internal val SaveProfilePhotoDefinition: Definition<SaveProfilePhoto> = {
    SaveProfilePhotoMain(get())
}
