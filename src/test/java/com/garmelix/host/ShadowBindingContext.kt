package com.garmelix.host

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Part of the host (Robolectric stands in for the device here). On a device, binding to one of the app's own
 * services creates that service and hands its onBind() binder to the connection; Robolectric hands a null binder
 * unless a test registers one. This shadow creates the service on first bind, as the device does (Firebase's
 * session service is bound this way at start).
 */
@Implements(className = "android.app.ContextImpl")
class ShadowBindingContext : ShadowContextImpl() {

    private val bound = mutableSetOf<ComponentName>()

    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The device creates services and connects on the main thread, whoever binds.
            Handler(Looper.getMainLooper()).post { bindService(intent, connection, flags) }
            return true
        }
        val app = ApplicationProvider.getApplicationContext<Application>()
        val component = intent.component ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.let {
            ComponentName(it.packageName, it.name)
        }
        if (component != null && component.packageName == app.packageName && bound.add(component)) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Service>
            val service = Robolectric.buildService(type, intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(intent))
        }
        return super.bindService(intent, connection, flags)
    }
}
