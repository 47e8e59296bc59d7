/*
 * Composes the PhoneSettingsRepository from six collaborators resolved in the same scope: reading
 * and saving the stored account, saving the profile photo and fetching it over REST, and updating
 * and reading phone settings.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.phonesettings.GetPhoneSettings
import com.garmelix.fresh.data.repository.phonesettings.GetSavedAccount
import com.garmelix.fresh.data.repository.phonesettings.SaveAccount
import com.garmelix.fresh.data.repository.phonesettings.UpdatePhoneSettings
import com.garmelix.fresh.data.repository.phonesettings.V2ApiPhoneSettingsRepository
import com.garmelix.fresh.data.repository.photo.profile.get.GetProfilePhotoRest
import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhoto
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin requests for the PhoneSettingsRepository interface resolve to V2ApiPhoneSettingsRepository.
 */
internal object PhoneSettingsRepositoryDefinition : Function2<Scope, ParametersHolder, PhoneSettingsRepository> {
    /**
     * Arguments are passed in constructor order, and if any one of them has no definition the
     * repository cannot be created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PhoneSettingsRepository = V2ApiPhoneSettingsRepository(
        scope.get<GetSavedAccount>(),
        scope.get<SaveAccount>(),
        scope.get<SaveProfilePhoto>(),
        scope.get<GetProfilePhotoRest>(),
        scope.get<UpdatePhoneSettings>(),
        scope.get<GetPhoneSettings>()
    )
}
