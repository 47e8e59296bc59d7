/*
 * Lifecycle observer that, on create, appends the "note" string from the screen's argument bundle
 * to the note field, but only when the bundle marks a reply or a forward.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases

import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.ui.voicemail.create.viewmodels.isForwardingOrReplying
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class AddingPrefixForReplyOrForward(
    private val binding: FragmentCreateVoiceMailBinding,
    private val bundle: Bundle?
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        if (isForwardingOrReplying(bundle)) {
            // The safe call yields null for a null bundle, and a missing key also gives null, so
            // nothing is appended in either case.
            val note = bundle?.getString("note")
            if (note != null) {
                // append keeps any text already in the field and adds the note after it.
                binding.createVoiceMailNoteEditText.append(note)
            }
        }
    }
}
