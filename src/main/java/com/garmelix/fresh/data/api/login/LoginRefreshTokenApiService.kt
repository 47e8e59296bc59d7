package com.garmelix.fresh.data.api.login

import com.garmelix.fresh.data.api.entities.AcknowledgeTokenPayload
import com.garmelix.fresh.data.api.entities.ApiCredentials
import com.garmelix.fresh.data.api.entities.ApiCredentialsWithPin
import com.garmelix.fresh.data.api.entities.LoginResponse
import com.garmelix.fresh.data.api.entities.RefreshTokenPayload
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in and refresh-token endpoints. The session JWT of login and refreshtoken comes back in the
 * X-Session-Token response header, which TokenRenewInterceptor on the client saves.
 */
interface LoginRefreshTokenApiService {

    @POST("login")
    suspend fun login(@Body credentials: ApiCredentials): LoginResponse

    @POST("login")
    suspend fun loginWithPin(@Body credentials: ApiCredentialsWithPin): LoginResponse

    @POST("refreshtoken")
    suspend fun requestToken(@Body payload: RefreshTokenPayload): LoginResponse

    @POST("acknowledgetoken")
    suspend fun acknowledgeToken(@Body payload: AcknowledgeTokenPayload)
}
