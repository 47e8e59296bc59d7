package com.garmelix.fresh.ui.voicemail.create.fragment

import android.os.Bundle
import android.view.View
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.AddingPrefixForReplyOrForward
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.CreateVoiceMailOnSelectedPhoto
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothConnected
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothModeSelected
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothViewModel
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.ResizeCreateVoiceMailNoteOnFocus
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.discovery.DiscoveryRecipientsCanSeeOthers
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.onclick.OnClickRecipientsCanSeeOthers
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.visibility.VisibilityShowRecipients
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Excerpt of CreateVoiceMailFragment: this part wires the fragment's lifecycle observers
// and the photo use case when the view is created. Members used here but declared in other parts:
//   fun getViewModel(): CreateVoiceMailViewModel
class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
        TokenCompleteTextView.TokenListener<ContactRelatedData?>,
        View.OnClickListener,
        CallReceiver.IncomingCallListener {
    /**
     * Reassigned on every view creation so it holds the current binding; reading it before the
     * first onViewCreated throws.
     */
    private lateinit var createVoiceMailOnSelectedPhoto: CreateVoiceMailOnSelectedPhoto

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the already-inflated view instead of inflating again, so every observer below
        // shares this one binding.
        val binding = FragmentCreateVoiceMailBinding.bind(view)

        // Observers go on the view's lifecycle, not the fragment's, so a recreated view gets fresh
        // ones tied to its new binding. Events reach them in the order added here when the
        // lifecycle moves up, and in reverse when it moves down.
        viewLifecycleOwner.lifecycle.addObserver(
            OnBluetoothConnected(
                this,
                getViewModel<OnBluetoothViewModel>(),
                viewModel
            )
        )

        // This second lookup returns the same OnBluetoothViewModel from this fragment's
        // ViewModelStore, so both Bluetooth observers share one instance.
        viewLifecycleOwner.lifecycle.addObserver(
            OnBluetoothModeSelected(
                this,
                getViewModel<OnBluetoothViewModel>(),
                viewModel
            )
        )

        viewLifecycleOwner.lifecycle.addObserver(ResizeCreateVoiceMailNoteOnFocus(binding = binding))

        viewLifecycleOwner.lifecycle.addObserver(VisibilityShowRecipients(binding = binding))
        viewLifecycleOwner.lifecycle.addObserver(OnClickRecipientsCanSeeOthers(binding = binding))

        viewLifecycleOwner.lifecycle.addObserver(
            DiscoveryRecipientsCanSeeOthers(
                binding = binding,
                activity = requireActivity()
            )
        )

        // arguments is null when the fragment was created without a Bundle; it is passed on as is.
        viewLifecycleOwner.lifecycle.addObserver(
            AddingPrefixForReplyOrForward(
                binding = binding,
                argument = arguments
            )
        )

        createVoiceMailOnSelectedPhoto = CreateVoiceMailOnSelectedPhoto(
            binding = binding,
            fragment = this@CreateVoiceMailFragment
        )
        viewLifecycleOwner.lifecycle.addObserver(createVoiceMailOnSelectedPhoto)

    }

}
