/*
 * Builds a login tracking record from the login type and response time in Input, then posts it
 * through the mobile repository. run calls createTrackLogin, which gets the type string from
 * getTrackLoginType. That method reads the stored OAuth token only for UNKNOWN_TOKEN. Profiling
 * data is attached only when the time is positive.
 */
package com.garmelix.fresh.domain.usecases.mobile

import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.tracking.DeviceInfo
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.fresh.domain.entities.tracking.TrackLoginProfiling
import com.garmelix.fresh.domain.entities.tracking.click.landing.TrackClickEventLoginType
import com.garmelix.fresh.domain.repository.MobileRepository

class PostTrackLogin(
    private val mobileRepository: MobileRepository,
    private val getOAuthToken: GetOAuthToken
) : UseCase<Boolean, PostTrackLogin.Input>() {

    override suspend fun run(params: Input): Boolean {
        val trackLogin = createTrackLogin(params = params)
        // Returns true once the post completes; if the repository call throws, the exception
        // leaves run and no value is returned.
        mobileRepository.postTrackLogin(trackLogin)
        return true
    }

    private suspend fun createTrackLogin(params: Input): TrackLogin {
        val loginType = params.loginType
        // responseTime is already a Float, so toFloat keeps the value as it is.
        val responseTime = params.responseTime.toFloat()

        val trackLoginType = getTrackLoginType(loginType = loginType)
        // A response time of zero or less sends no profiling data and uses a default DeviceInfo.
        // For example, 0.0 sends a bare DeviceInfo, while 350.0 sends
        // TrackLoginProfiling(tti = 350.0).
        return if (responseTime > 0) {
            TrackLogin(
                device = DeviceInfo(
                    profiling = TrackLoginProfiling(tti = responseTime)
                ),
                type = trackLoginType
            )
        } else {
            TrackLogin(device = DeviceInfo(), type = trackLoginType)
        }
    }

    // An unknown token type is reported as OAUTH when an OAuth token is stored, otherwise as JWT
    private suspend fun getTrackLoginType(loginType: TrackClickEventLoginType): String =
        when (loginType) {
            TrackClickEventLoginType.UNKNOWN_TOKEN -> when {
                // The token is read again for each branch test, so a blank token is fetched twice
                // before JWT is chosen.
                getOAuthToken.get().isNotBlank() -> {
                    "OAUTH"
                }
                getOAuthToken.get().isBlank() -> {
                    "JWT"
                }
                else -> {
                    loginType.name
                }
            }
            else -> loginType.name
        }

    /**
     * loginType chooses the reported type string, and responseTime turns profiling on only when it
     * is above zero.
     */
    data class Input(
            val loginType: TrackClickEventLoginType,
            val responseTime: Float
    )
}
