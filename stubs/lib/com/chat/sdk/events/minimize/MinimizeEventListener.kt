// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk.events.minimize

/** Called when the user minimizes (true) or restores (false) the chat; names the widget and its provider. */
fun interface MinimizeEventListener {
    fun onMinimize(isMinimized: Boolean?, widgetId: String, provider: String)
}
