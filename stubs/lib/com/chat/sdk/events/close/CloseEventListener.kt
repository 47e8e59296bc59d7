// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk.events.close

/** Called when the user closes the chat; names the widget and its provider. */
fun interface CloseEventListener {
    fun onClose(widgetId: String, provider: String)
}
