/*
 * Implements PhoneSettingsRepository by passing each call to one single-purpose helper, adding no
 * caching or error handling of its own. getPhoneSettings and getSavedAccountInfo read locally
 * saved JSON, while savePhoneSettings only calls the server. Nothing here writes the saved
 * settings back, so this class itself does not make a save show up in later reads.
 */
package com.garmelix.fresh.data.repository.phonesettings

import com.garmelix.fresh.data.repository.photo.profile.get.GetProfilePhotoRest
import com.garmelix.fresh.data.repository.photo.profile.save.SaveProfilePhoto
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.katemobile.AccountInfo
import java.io.File

internal class V2ApiPhoneSettingsRepository(
    private val getSavedAccount: GetSavedAccount,
    private val saveAccount: SaveAccount,
    private val saveProfilePhoto: SaveProfilePhoto,
    private val getProfilePhoto: GetProfilePhotoRest,
    private val updatePhoneSettings: UpdatePhoneSettings,
    private val getPhoneSettings: GetPhoneSettings
) : PhoneSettingsRepository {
    /**
     * Returns the input settings as echoed by UpdatePhoneSettings, not a fresh copy from the
     * server.
     */
    override suspend fun savePhoneSettings(settings: AccountInfo.PhoneSettings): AccountInfo.PhoneSettings {
        return updatePhoneSettings.get(settings)
    }

    override suspend fun getPhoneSettings(): AccountInfo.PhoneSettings {
        return getPhoneSettings.get()
    }

    override suspend fun getSavedAccountInfo(): AccountInfo {
        return getSavedAccount.get()
    }

    override suspend fun saveAccountInfo(accountInfo: AccountInfo): AccountInfo {
        return saveAccount.get(accountInfo)
    }

    override suspend fun saveProfilePhoto(photoPath: String) {
        saveProfilePhoto.save(photoPath)
    }

    /**
     * Fetches from the REST helper, while saving goes through SaveProfilePhoto with a path string.
     */
    override suspend fun getProfilePhoto(): File {
        return getProfilePhoto.get()
    }
}
