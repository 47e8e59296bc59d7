/*
 * Signs in by passing the given credentials to the session repository and returning the
 * AccountInfo it produces, doing nothing beyond that delegation.
 */
package com.garmelix.fresh.domain.usecases.auth

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.katemobile.AccountInfo

class SignIn(private val sessionRepository: SessionRepository) : UseCase<AccountInfo, SignIn.Params>() {

    override suspend fun run(params: Params): AccountInfo = sessionRepository.signIn(params.credentials)

    data class Params(val credentials: Credentials)
}
