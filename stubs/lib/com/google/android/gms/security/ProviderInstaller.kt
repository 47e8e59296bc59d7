// Stand-in for Google Play services' ProviderInstaller, which can only reach Google Play services (absent from this
// host): only the members this app calls. The host's own TLS provider is current, so installing succeeds.
package com.google.android.gms.security

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

object ProviderInstaller {

    interface ProviderInstallListener {
        fun onProviderInstalled()

        fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?)
    }

    /** Reports, on the main thread as Play services does, that the security provider is up to date. */
    @JvmStatic
    fun installIfNeededAsync(context: Context, listener: ProviderInstallListener) {
        Handler(Looper.getMainLooper()).post { listener.onProviderInstalled() }
    }
}
