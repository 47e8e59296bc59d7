/*
 * Declares one suspend endpoint that resolves legal/patents against the provider's base URL.
 */
package com.garmelix.fresh.data.api

import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import retrofit2.http.GET

@JvmSuppressWildcards
interface V1ApiService {

    @GET("legal/patents")
    suspend fun getCopyright(): GetCopyrightResponse

}
