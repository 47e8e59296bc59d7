/*
 * Returns the account info that the phone settings repository holds as saved, unchanged;
 * UpdatePhoneSettings reads it through the same call before rewriting it.
 */
package com.garmelix.fresh.domain.usecases.phonesettings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.katemobile.AccountInfo

class GetSavedAccountInfo (private val repository: PhoneSettingsRepository) : UseCase<AccountInfo, None>() {
    override suspend fun run(params: None): AccountInfo {

        return repository.getSavedAccountInfo()
    }
}
