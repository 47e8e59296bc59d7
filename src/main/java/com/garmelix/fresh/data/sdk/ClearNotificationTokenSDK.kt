/*
 * Clears push registration by deleting the Firebase instance ID, then the token issued for
 * GCM_APP_ID with the "GCM" scope.
 */
package com.garmelix.fresh.data.sdk

import com.google.firebase.iid.FirebaseInstanceId
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote

class ClearNotificationTokenSDK : ClearNotificationTokenRemote{

    override suspend fun clear() {
        FirebaseInstanceId.getInstance().deleteInstanceId()
        FirebaseInstanceId.getInstance().deleteToken(GCM_APP_ID, "GCM");
    }

}
