/*
 * Declares suspend reads and saves for AccountInfo and its PhoneSettings, plus the profile photo.
 * Both save methods return the saved value, and the photo is saved from a path but read back as a
 * File.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.katemobile.AccountInfo
import java.io.File

interface PhoneSettingsRepository {

    suspend fun getPhoneSettings(): AccountInfo.PhoneSettings

    suspend fun getSavedAccountInfo(): AccountInfo

    suspend fun savePhoneSettings(settings: AccountInfo.PhoneSettings): AccountInfo.PhoneSettings

    suspend fun saveAccountInfo(accountInfo: AccountInfo): AccountInfo

    suspend fun getProfilePhoto(): File

    suspend fun saveProfilePhoto(photoPath: String)

}
