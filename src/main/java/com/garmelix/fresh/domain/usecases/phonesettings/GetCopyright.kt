package com.garmelix.fresh.domain.usecases.phonesettings

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.repository.SessionRepository

class GetCopyright (
    private val sessionRepository: SessionRepository
) : UseCase<GetCopyrightResponse, UseCase.None>() {

    /**
     * Passes the repository's response through unchanged. This use case adds no caching or checks.
     */
    override suspend fun run(params: None): GetCopyrightResponse {
        return sessionRepository.getCopyright()
    }
}
