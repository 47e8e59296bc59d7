/*
 * Returns the Firebase push token for GCM_APP_ID under the "GCM" scope. A null, empty or
 * whitespace-only token counts as a failed subscription and is raised as an IOException with a
 * localized message.
 */
package com.garmelix.fresh.data.repository.sdk

import com.google.firebase.iid.FirebaseInstanceId
import com.garmelix.fresh.domain.repository.GetNotificationTokenRemote
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R
import java.io.IOException

class GetNotificationTokenSDK : GetNotificationTokenRemote {
  override suspend fun get(): String {
    val token = FirebaseInstanceId.getInstance().getToken(
      GCM_APP_ID, "GCM"
    )

    if (token.isNullOrBlank()) {
      throw IOException(R.string.notification_subscription_error.getString())
    } else {
      return token
    }
  }
}
