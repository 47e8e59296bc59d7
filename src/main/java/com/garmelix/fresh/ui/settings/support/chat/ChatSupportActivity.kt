/*
 * Hosts the support chat widget in a ChatView configured from an intent extra. onCreate binds the
 * views, registers file-chooser, close, error, minimize and ready listeners, and then applies the
 * configuration. When the widget is ready, an availability check runs on the IO dispatcher, and
 * the chat opens only if the widget is online. Closing, minimizing and errors all finish the
 * activity, and chat visibility and the retry flag survive recreation.
 */
package com.garmelix.fresh.ui.settings.support.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.chat.sdk.Chat
import com.chat.sdk.ChatView
import com.chat.sdk.ShowFileChooserListener
import com.chat.sdk.error_handling.ErrorListener
import com.chat.sdk.error_handling.InternalException
import com.chat.sdk.error_handling.NetworkException
import com.chat.sdk.events.close.CloseEventListener
import com.chat.sdk.events.minimize.MinimizeEventListener
import com.chat.sdk.events.ready.ReadyEventListener
import com.chat.sdk.startLink
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.R

import io.sentry.Sentry
import io.sentry.android.core.SentryLogcatAdapter

import java.text.DateFormat

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatSupportActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Parent job of every coroutine launched here, cancelled in onDestroy so a pending
     * availability check stops with the activity.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Read from the intent on each access; when the extra is absent, setupChat registers no
     * listeners and the progress indicator stays visible.
     */
    private val configuration
        get() : Chat.Configuration? = intent.getParcelableExtra(EXTRA_CONFIGURATION)

    private val timeFromatter = DateFormat.getTimeInstance()

    lateinit var chatView: ChatView

    /**
     * Kept from the chooser request until onActivityResult hands the chosen files back to the web
     * content.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Each assignment asks the framework to rebuild the options menu, so the menu reflects the
     * current flag.
     */
    private var showRetryButton = false
        set(value) {
            field = value
            invalidateOptionsMenu()
        }

    private lateinit var supportChatProgressIndicator: ProgressIndicatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_chat)

        chatView = findViewById(R.id.chatView)
        supportChatProgressIndicator = findViewById(R.id.supportChatProgressIndicator)

        setupChat()
        restoreInstanceState(savedInstanceState)
    }

    private fun checkWidgetAvailability() {
        launch {
            try {
                // The check runs off the main thread, and the code after it resumes on Main
                // because the scope's context is Dispatchers.Main.
                val widgetAvailabilityInfo = withContext(Dispatchers.IO) {
                    chatView.checkWidgetAvailability()
                }

                if (widgetAvailabilityInfo.data.online) {
                    openChat()
                }
            } catch (e: Exception) {
                // Failures are only reported to both crash services, and the chat simply stays
                // hidden.
                Sentry.captureException(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        // On first launch the bundle is null, so this does not open the chat; opening is left to
        // the ready listener's availability check.
        if (savedInstanceState?.getInt(SIS_CHAT_VISIBILITY)?.let { it == View.VISIBLE } == true) {
            openChat()
        }

        showRetryButton =
            savedInstanceState?.getBoolean(SIS_SHOW_RETRY_VISIBILITY) == true
    }

    private fun openChat() {
        // The view becomes visible only when startLink invokes its callback.
        chatView.startLink {
            chatView.visibility = View.VISIBLE
        }
    }

    private fun setupChat() {
        val progressText = getString(R.string.loading_chat)
        supportChatProgressIndicator.setMessage(progressText)
        supportChatProgressIndicator.visibility = View.VISIBLE

        configuration?.let {
            chatView.setShowFileChooserListener(ShowFileChooserListener { _filePathCallback, _fileChooserParams ->
                filePathCallback = _filePathCallback

                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.type = "*/*"
                i.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(
                    Intent.createChooser(i, "Select a File to Upload"),
                    REQUEST_CODE_FILE_UPLOAD
                )

                // Returning true tells the SDK that this activity handles the chooser request.
                true
            })

            chatView.addCloseListener(CloseEventListener { _, _ ->
                closeChat()
            })

            chatView.addErrorListener(object : ErrorListener {
                override fun onNetworkError(networkException: NetworkException) {
                    Sentry.captureException(networkException)
                    FirebaseCrashlytics.getInstance().recordException(networkException)

                    // A null message becomes an empty toast text, and clientWasReady decides in
                    // showError whether the user sees it.
                    showError(networkException.message ?: "", networkException.clientWasReady)
                }

                override fun onInternalError(internalException: InternalException) {
                    Sentry.captureException(internalException)
                    FirebaseCrashlytics.getInstance().recordException(internalException)

                    // Internal SDK errors always use the toast path, because clientWasReady is
                    // passed as false.
                    showError("SDK_ERROR", false)
                }
            })

            chatView.addMinimizeListener(MinimizeEventListener { isMinimized, _, _ ->
                if (isMinimized == true) {
                    closeChat()
                }
            })

            chatView.addReadyEventListener(ReadyEventListener {
                // Ready fires after setConfiguration below, so the indicator shown at the start of
                // setupChat is hidden here.
                supportChatProgressIndicator.visibility = View.GONE

                checkWidgetAvailability()
            })

            // Configuration is applied last so that every listener is registered before the SDK
            // can emit events.
            chatView.setConfiguration(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FILE_UPLOAD) {
            // The chooser result is parsed into URIs, which can be null when the user cancels, and
            // delivered to the stored callback.
            val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            filePathCallback?.onReceiveValue(results)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showError(msg: String, clientWasReady: Boolean) {
        // Before the client was ready, the user gets a toast and the retry flag; afterwards the
        // error is only logged.
        if (!clientWasReady) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            showRetryButton = true
        } else {
            SentryLogcatAdapter.e("CHAT_ERROR", "Hopefully the JS will handle the situation: $msg")
        }

        // The activity finishes on both paths.
        finish()
    }

    private fun closeChat() {
        finish()
        // finish() only schedules teardown, so the view is still hidden here.
        chatView.visibility = View.GONE
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The raw visibility int is saved, and restoreInstanceState reopens the chat when it
        // equals View.VISIBLE.
        outState.putInt(SIS_CHAT_VISIBILITY, chatView.visibility)
        outState.putBoolean(SIS_SHOW_RETRY_VISIBILITY, showRetryButton)
    }

    companion object {
        const val EXTRA_CONFIGURATION = "configuration"

        private const val SIS_CHAT_VISIBILITY = "chat.visibility"
        private const val SIS_SHOW_RETRY_VISIBILITY = "show.retry.visibility"

        /**
         * Identifies the file chooser's result in onActivityResult.
         */
        private const val REQUEST_CODE_FILE_UPLOAD = 123
    }
}
