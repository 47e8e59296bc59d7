/*
 * Records acceptance of the EULA through the session repository; the returned true is fixed and
 * does not reflect that call's outcome.
 */
package com.garmelix.fresh.domain.usecases.phonesettings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.SessionRepository

class AcceptEULA (
    private val sessionRepository: SessionRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Boolean {
        sessionRepository.acceptEULA()
        return true
    }
}
