// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk.events.ready

/** Called once the chat has taken its configuration and can be started. */
fun interface ReadyEventListener {
    fun onReady()
}
