/*
 * Applies new phone settings in two places: the repository's own settings store, and the
 * phone_settings field of the saved account info, which is then returned.
 */
package com.garmelix.fresh.domain.usecases.phonesettings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.katemobile.AccountInfo

class UpdatePhoneSettings(private val repository: PhoneSettingsRepository)
    : UseCase<AccountInfo, UpdatePhoneSettings.Params>() {

    override suspend fun run(params: Params): AccountInfo {
        repository.savePhoneSettings(params.phoneSettings)

        // Other fields keep their saved values; only phone_settings changes.
        val accountInfo = repository.getSavedAccountInfo()
        accountInfo.phone_settings = params.phoneSettings
        repository.saveAccountInfo(accountInfo)
        return accountInfo
    }

    data class Params(val phoneSettings: AccountInfo.PhoneSettings)
}
