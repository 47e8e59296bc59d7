// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.sdk.error_handling.ErrorListener
import com.chat.sdk.error_handling.InternalException
import com.chat.sdk.events.close.CloseEventListener
import com.chat.sdk.events.minimize.MinimizeEventListener
import com.chat.sdk.events.ready.ReadyEventListener

/** Asked to pick files for the chat; returns whether it will answer through the callback. */
fun interface ShowFileChooserListener {
    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean
}

/** Whether the configured chat widget can take a chat now. */
class WidgetAvailability(val data: Data) {
    class Data(val online: Boolean)
}

/**
 * Starts the chat: once it shows, onStarted is called. Without a configuration the error
 * listeners get an InternalException instead.
 */
fun ChatView.startLink(onStarted: () -> Unit) = start(onStarted)

/**
 * A plain chat panel: a title with the chat's provider and the custom variables it was given,
 * then a transcript line and attach, minimize and close controls that call the app's listeners.
 * Setting the configuration makes it ready; the ready listeners are called from the next frame.
 */
class ChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Volatile
    private var configuration: Chat.Configuration? = null
    private var fileChooserListener: ShowFileChooserListener? = null
    private val closeListeners = mutableListOf<CloseEventListener>()
    private val minimizeListeners = mutableListOf<MinimizeEventListener>()
    private val readyListeners = mutableListOf<ReadyEventListener>()
    private val errorListeners = mutableListOf<ErrorListener>()
    private var minimized = false

    private val title = TextView(context)
    private val transcript = TextView(context)
    private val controls = LinearLayout(context)

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(title)
        column.addView(transcript)
        column.addView(controls)
        controls.addView(button("Attach") { chooseFiles() })
        controls.addView(button("Minimize") { setMinimized(!minimized) })
        controls.addView(button("Close") { close() })
        controls.visibility = View.GONE
        addView(column)
    }

    fun setConfiguration(configuration: Chat.Configuration) {
        this.configuration = configuration
        title.text = buildString {
            append(configuration.provider).append(" chat")
            configuration.customVariables.asMap().forEach { (name, value) -> append('\n').append(name).append(": ").append(value) }
        }
        post { readyListeners.toList().forEach { it.onReady() } }
    }

    /** Safe to call off the main thread: the configured widget is online when it has an id. */
    fun checkWidgetAvailability(): WidgetAvailability =
        WidgetAvailability(WidgetAvailability.Data(configuration?.widgetId?.isNotBlank() == true))

    fun setShowFileChooserListener(listener: ShowFileChooserListener) {
        fileChooserListener = listener
    }

    fun addCloseListener(listener: CloseEventListener) {
        closeListeners += listener
    }

    fun addMinimizeListener(listener: MinimizeEventListener) {
        minimizeListeners += listener
    }

    fun addReadyEventListener(listener: ReadyEventListener) {
        readyListeners += listener
    }

    fun addErrorListener(listener: ErrorListener) {
        errorListeners += listener
    }

    internal fun start(onStarted: () -> Unit) {
        if (configuration == null) {
            val error = InternalException("the chat was started without a configuration")
            errorListeners.toList().forEach { it.onInternalError(error) }
            return
        }
        transcript.text = "Connected"
        controls.visibility = View.VISIBLE
        onStarted()
    }

    private fun chooseFiles() {
        val listener = fileChooserListener ?: return
        listener.onShowFileChooser(ValueCallback { uris ->
            if (!uris.isNullOrEmpty()) {
                transcript.append(uris.joinToString(prefix = "\nSent: ") { it.lastPathSegment ?: it.toString() })
            }
        }, null)
    }

    private fun setMinimized(value: Boolean) {
        val config = configuration ?: return
        minimized = value
        title.visibility = if (value) View.GONE else View.VISIBLE
        transcript.visibility = title.visibility
        minimizeListeners.toList().forEach { it.onMinimize(value, config.widgetId, config.provider) }
    }

    private fun close() {
        val config = configuration ?: return
        closeListeners.toList().forEach { it.onClose(config.widgetId, config.provider) }
    }

    private fun button(label: String, onClick: () -> Unit) =
        Button(context).apply {
            text = label
            setOnClickListener { onClick() }
        }
}
