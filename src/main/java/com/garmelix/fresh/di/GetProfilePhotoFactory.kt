/*
 * Creates GetProfilePhoto from the scope's unqualified PhoneSettingsRepository and ignores any
 * parameters passed at injection time.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.fresh.domain.usecases.photo.GetProfilePhoto
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetProfilePhotoFactory : Function2<Scope, ParametersHolder, GetProfilePhoto> {
    /**
     * If no PhoneSettingsRepository is defined, resolution fails with a Koin exception.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetProfilePhoto = GetProfilePhoto(
            scope.get<PhoneSettingsRepository>(null, null)
    )
}
