/*
 * Checks responses with status 422, 401 or 403 for a JSON body marking the account as locked. A
 * locked body starts a logout activity with a notice, and the call then fails with
 * AccountLockedException. Every other response is returned untouched.
 */
package com.garmelix.fresh.data.api.interceptors

import com.google.gson.Gson
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException
import com.garmelix.fresh.domain.entities.LockedBody
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import okhttp3.Interceptor
import okhttp3.Response

class CheckAccountLockedInterceptor(val gson: Gson) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Starts from a default LockedBody, so only the three checked statuses can reach the lock
        // branch.
        var lockedBody = LockedBody()
        if (response.code == 422
            || response.code == 401
            || response.code == 403
        ) {
            lockedBody = tryGetLockedBody(response)
        }
        if (lockedBody.locked == true) {
            val errorNotice = getErrorNotice(lockedBody)
            LockedAccountLogoutService.createLockAccountIntent(errorNotice, lockedBody.reason ?: "")
                .also { intent -> KateMobile.getInstance().startActivity(intent) }
            // The response is closed here because it is never handed back to the caller once the
            // exception is thrown.
            response.close()
            throw AccountLockedException(lockedBody.reason ?: "")
        }
        return response
    }

    /**
     * Any parse failure, such as a non-JSON body, gives a default LockedBody instead of failing
     * the request.
     */
    private fun tryGetLockedBody(response: Response): LockedBody {
        return try {
            getLockedBody(response)
        } catch (e: Exception) {
            LockedBody()
        }
    }

    /**
     * peekBody reads a copy of the body, so the original response stays readable when it is
     * returned.
     */
    private fun getLockedBody(response: Response): LockedBody =
        gson.fromJson(response.peekBody(Long.MAX_VALUE).charStream(), LockedBody::class.java)

    private fun getErrorNotice(lockedBody: LockedBody) =
        if (!lockedBody.message.isNullOrBlank())
            lockedBody.message
        else
            R.string.account_was_locked.getString()
}
