/*
 * Creates SaveProfilePhoto from the unqualified PhoneSettingsRepository, the same dependency that
 * GetProfilePhotoFactory resolves.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.fresh.domain.usecases.photo.SaveProfilePhoto
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveProfilePhotoFactory : Function2<Scope, ParametersHolder, SaveProfilePhoto> {
    /**
     * The ParametersHolder is ignored, so callers cannot pass arguments through injection.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveProfilePhoto = SaveProfilePhoto(
            scope.get<PhoneSettingsRepository>(null, null)
    )
}
