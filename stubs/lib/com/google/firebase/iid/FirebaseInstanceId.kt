// Stand-in for Firebase Instance ID, whose token calls can only reach Google Play services (absent from this host):
// only the members this app calls. Registration tokens are minted here, one per sender and scope, and last until
// they are deleted.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {

    private val tokens = mutableMapOf<String, String>()

    /** The registration token for the sender and scope, minted on first request (blocking, like the real call). */
    @Synchronized
    fun getToken(senderId: String, scope: String): String? =
        tokens.getOrPut("$senderId/$scope") { "$senderId:" + UUID.randomUUID().toString().replace("-", "") }

    @Synchronized
    fun deleteToken(senderId: String, scope: String) {
        tokens.remove("$senderId/$scope")
    }

    @Synchronized
    fun deleteInstanceId() {
        tokens.clear()
    }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
