package com.garmelix.host

import android.app.Application
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * Part of the host (Robolectric stands in for the device here). Android creates the content providers that the
 * manifest declares (Firebase's, androidx.startup's, Sentry's) before Application.onCreate runs; Robolectric creates
 * them only when something queries them. This shadow creates them when the Application's onCreate calls super,
 * so the app starts as it does on a device. Like the device's runtime, it also reports an exception that no thread
 * catches (the crash reporters pass it on to this handler).
 */
@Implements(Application::class)
class ShadowStartingApplication : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION: ${thread.name}")
            e.printStackTrace()
        }
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<out android.content.ContentProvider>
            Robolectric.buildContentProvider(type).create(provider)
        }
    }
}
