package com.garmelix.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garmelix.katemobile.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): brings up the replacement server and starts the app from its launcher, as the
 * manifest declares it, under Robolectric (the app's host here); then prints what a user sees on the first screen
 * and saves a screenshot to target/start/screen.png. It is not part of the test run (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppHarness() {

    @Test
    fun start() {
        val activity = launch()
        waitUntil { activity.findViewById<View>(R.id.btn_login)?.hasOnClickListeners() == true }
        val root = activity.window.decorView
        println("=== ${activity.javaClass.name} (started from the launcher) ===")
        describe(root, 0)
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${file.absolutePath} ===")
    }

    private fun describe(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val kind = when (view) {
            is EditText -> "field"
            is CompoundButton -> "checkbox"
            is Button -> "button"
            is TextView -> if (view.hasOnClickListeners() || view.movementMethod != null) "link" else "text"
            is ImageView -> if (view.hasOnClickListeners()) "image button" else null
            else -> null
        }
        if (kind != null) {
            val text = (view as? TextView)?.let { tv -> tv.text.toString().ifEmpty { tv.hint?.let { "($it)" } ?: "" } } ?: ""
            if (text.isNotEmpty() || kind != "text") println("  ".repeat(depth.coerceAtMost(6)) + "[$kind] " + text.trim())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1)
    }
}
