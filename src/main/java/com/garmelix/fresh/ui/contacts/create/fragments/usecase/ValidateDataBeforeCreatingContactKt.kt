/*
 * Turns an EditText's text into a cold Flow of strings, one per edit, so fields can be combined.
 */
@file:JvmName("ValidateDataBeforeCreatingContactKt")

package com.garmelix.fresh.ui.contacts.create.fragments.usecase

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EditText.asFlow(): Flow<String> = callbackFlow {
    // Send item when it subscribes
    trySend(text?.toString() ?: "")
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            // No-op
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // No-op
        }

        override fun afterTextChanged(s: Editable?) {
            trySend(s?.toString() ?: "")
        }
    })
    // Keeps the flow open until the collector cancels.
    awaitClose { }
}
