/*
 * Fetches a Firebase instance ID token for GCM_APP_ID with the "GCM" scope and returns it to the
 * domain layer as a plain string.
 */
package com.garmelix.fresh.data.sdk

import com.google.firebase.iid.FirebaseInstanceId
import com.garmelix.fresh.domain.repository.GetNotificationTokenRemote
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R
import java.io.IOException

class GetNotificationTokenSDK : GetNotificationTokenRemote{

    override suspend fun get(): String {
        val instance = FirebaseInstanceId.getInstance()
        val token =  instance.getToken(GCM_APP_ID, "GCM")
        // A null or blank token counts as a failed subscription, reported as an IOException with
        // the notification_subscription_error resource text.
        if (token.isNullOrBlank()) {
            throw IOException(getString(R.string.notification_subscription_error))
        }
        return token
    }

}
