/*
 * Wraps a token listener so that every change callback runs before the wrapped listener on each
 * token add or remove. The callback list is held by reference, so callbacks added or cleared later
 * are still seen.
 */
package com.garmelix.katemobile.view.autocomplete.observer

import com.tokenautocomplete.TokenCompleteTextView

class TokenListenerWrapper<T>(private val actualListener: TokenCompleteTextView.TokenListener<T>, private val onTokenChangedObservers: ArrayList<() -> Unit>):
    TokenCompleteTextView.TokenListener<T> {
    override fun onTokenAdded(token: T) {
        onTokenChangedObservers.forEach { it() }
        actualListener.onTokenAdded(token)
    }

    override fun onTokenRemoved(token: T) {
        onTokenChangedObservers.forEach { it() }
        actualListener.onTokenRemoved(token)
    }
}
