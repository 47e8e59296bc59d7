package com.garmelix.start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import replacement.server.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @Test
    fun start() {
        ReplacementServer.start()
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        ActivityScenario.launch<android.app.Activity>(intent).use { sc ->
            ShadowLooper.idleMainLooper()
            sc.onActivity { a -> dump(a.window.decorView, 0) }
        }
        stopKoin()
    }
    private fun dump(v: View, d: Int) {
        if (v.visibility != View.VISIBLE) return
        val t = if (v is TextView) " text='${v.text}' hint='${v.hint}'" else ""
        println("  ".repeat(d) + v.javaClass.simpleName + " id=" + (if (v.id > 0) v.resources.getResourceEntryName(v.id) else "-") + t)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }
}
