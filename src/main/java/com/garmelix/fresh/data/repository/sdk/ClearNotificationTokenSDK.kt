/*
 * Unregisters push messaging: deletes the Firebase instance ID, then the token for GCM_APP_ID
 * under the "GCM" scope.
 */
package com.garmelix.fresh.data.repository.sdk

import com.google.firebase.iid.FirebaseInstanceId
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote

class ClearNotificationTokenSDK : ClearNotificationTokenRemote {
  override suspend fun clear() {
    FirebaseInstanceId.getInstance().deleteInstanceId()
    FirebaseInstanceId.getInstance()
      .deleteToken(GCM_APP_ID, "GCM")
  }
}
