/*
 * Returns the account from the session repository. It takes no parameters and adds no logic of its
 * own.
 */
package com.garmelix.fresh.domain.usecases.auth

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.AccountInfo

class GetAccountInfo(private val sessionRepository: SessionRepository) :
    UseCase<AccountInfo, None>() {
    override suspend fun run(params: None): AccountInfo {
        return sessionRepository.getAccount()
    }
}
