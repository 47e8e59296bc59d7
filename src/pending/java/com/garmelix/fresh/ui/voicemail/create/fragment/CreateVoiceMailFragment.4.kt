package com.garmelix.fresh.ui.voicemail.create.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.emailContactsToRemove
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.getDimension
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.widgets.AttachedImageView
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.squareup.picasso.Picasso
import com.tokenautocomplete.TokenCompleteTextView
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import java.io.File

class CreateVoiceMailFragment :
    BasicFragment<CreateVoiceMailNavEvents>(), TokenCompleteTextView.TokenListener<ContactRelatedData>,
        View.OnClickListener, CallReceiver.IncomingCallListener {

    private lateinit var permissionToStringRes: Map<String, Int>

    private lateinit var mPermissionsToBeAsked: List<String>

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var new_vm_rec: ImageView

    private lateinit var contact_image: ImageView
    private lateinit var contact_text: TextView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var createVoiceMailDeleteButton: ImageView
    private lateinit var createVoiceMailConfidentialButton: CheckBox
    private lateinit var tv_edit: TextView
    private lateinit var tv_done: TextView
    private lateinit var titleTextView: TextView
    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var topBarRealBackgroundLayout: LinearLayout
    private lateinit var input_images: ConstraintLayout
    private lateinit var btn_add_photo: ImageView
    private lateinit var attachedExpandableImage: AttachedImageView
    private lateinit var sb_scrub_editing: ReversedSeekBar

    private lateinit var requestAudioFocus: RequestAudioFocus

    private lateinit var createVoiceMailBendArrow: ImageView

    private var mCurrentState: CurrentState? = null
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null
    private var mForwarding: Boolean = false
    private var mOriginalSender: String? = null
    private var mId: String? = null
    private var mAudioProgressThread: AudioProgressThread? = null
    private var mSkipBytesFromPCM: Long = 0L

    private val permissionPermanentlyDisabledMessage: String
        get() {
            // Every entry in mPermissionsToBeAsked needs a string resource in
            // permissionToStringRes, or the !! throws. The names are joined with ", ", so two
            // permissions read as "A, B" inside the message.
            val permissions = mPermissionsToBeAsked.map { permissionToStringRes[it]!!.run(::getString) }.joinToString()
            return resources.getString(R.string.allow_access_for_recording, permissions)
        }

    // A permission counts as permanently denied when the system no longer offers a rationale for it.
    private val isPermissionsPermanentlyDisabled: Boolean
        get() = mPermissionsToBeAsked.any {
            // One such permission is enough to treat the whole set as permanently disabled.
            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), it)
        }

    fun onFinishSending(sending: Boolean?) {
        finishSending()
    }

    fun onReplyingOrForwarding(messageMetadata: MessageMetadata) {
        mId = messageMetadata.uniqueId
        mOriginalSender = messageMetadata.contact.id
    }

    fun onInitContact(contact: ContactRelatedData) {
        new_vm_to.addObject(contact)
        // Moves the cursor past the new token so further typing goes after it.
        new_vm_to.setSelection(new_vm_to.text.length)
    }

    fun onAudioPlaybackComplete(status: Boolean) {
        // States not listed here, and a null state, skip the button reset, but focus is still
        // released and mPlaying still cleared below.
        when (mCurrentState) {
            CurrentState.PLAYING, CurrentState.DELETING -> {
                // When the play/pause button is hidden, tv_edit carries the play/pause label
                // instead. It is switched back to "play" only if it currently shows the pause
                // text.
                if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                    createVoiceMailPlayPauseButton.isActivated = false
                } else if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
                // Only PLAYING and DELETING reset the PCM skip offset to zero. EDITING keeps its
                // offset.
                mSkipBytesFromPCM = 0
            }
            CurrentState.EDITING -> {
                if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                    createVoiceMailPlayPauseButton.isActivated = false
                } else if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
                // The progress thread is stopped only if it is running.
                if (mAudioProgressThread?.isRunning == true) {
                    mAudioProgressThread!!.stopProgress()
                }
            }
        }
        // Released after every completion, whatever the state.
        requestAudioFocus.release()
        mPlaying = false
    }

    fun onShowSenderContactInitials(contactInitials: String) {
        contact_text.visibility = View.VISIBLE
        // The initials are shown in place of the image. INVISIBLE keeps the image's layout space.
        contact_image.visibility = View.INVISIBLE
        contact_text.text = contactInitials
    }

    fun onShowSenderContactImage(contactImageUrl: String) {
        contact_image.visibility = View.VISIBLE
        // Picasso resizes and centre-crops to a dp40 square first, then applies the circle crop.
        Picasso.with(requireContext())
                .load(contactImageUrl)
                .transform(CropCircleTransformation())
                .resize(getDimension(R.dimen.dp40), getDimension(R.dimen.dp40))
                .centerCrop()
                .into(contact_image)
    }

    fun onForwarding(forwarding: Boolean) {
        createVoiceMailBendArrow.visibility = View.VISIBLE
        mForwarding = true
        titleTextView.setText(R.string.new_vm_forward_message)
        input_images.visibility = View.INVISIBLE
        btn_add_photo.visibility = View.INVISIBLE
        // In forward mode the photo inputs are hidden and the attached image is switched to
        // FORWARD.
        attachedExpandableImage.setCreateVoiceMailMode(CreateVoiceMailMode.FORWARD)
    }

    fun onAllRecipients(recipients: List<RecipientsForMessageItem>) {
        recipients.forEach { contact -> new_vm_to.addObject(contact) }
    }

    /**
     * Each email contact is removed from both the token view and the adapter so the two stay in
     * step. mAdapter must already be set.
     */
    private fun clearEmailRecipients() {
        emailContactsToRemove(mAdapter!!.recipients)
                .forEach {
                    new_vm_to.removeObject(it)
                    mAdapter!!.removeRecipients(it)
                }
    }

    private fun onCheckBoxClick(view: View) {
        setUpElementsIfConfidentialMessage()
    }

    /**
     * Both branches set the same views: the top bar, the editing thumb and the shared tint.
     * Confidential uses the dark colour, otherwise the gradient and blue are used.
     */
    private fun setUpElementsIfConfidentialMessage() {
        if (createVoiceMailConfidentialButton.isChecked) {
            topBarRealBackgroundLayout.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.confidential_454545))
            sb_scrub_editing.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.shape_scrub_bar_confidential)
            setUpElementsMessage(R.color.confidential_454545)
        } else {
            topBarRealBackgroundLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_top_bar)!!
            sb_scrub_editing.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.shape_scrub_bar)
            setUpElementsMessage(R.color.blue_1d70b6)
        }
    }

    private fun setUpElementsMessage(tintColor: Int) {
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), tintColor))
        ImageViewCompat.setImageTintList(new_vm_rec, colorStateList)
        ImageViewCompat.setImageTintList(createVoiceMailPlayPauseButton, colorStateList)
        ImageViewCompat.setImageTintList(createVoiceMailDeleteButton, colorStateList)
        ViewCompat.setBackgroundTintList(tv_done, colorStateList)
        tv_edit.setTextColor(colorStateList)
        sb_scrub_timeline.setThumbTintList(colorStateList)
    }

    /**
     * Returns null only for a null path. Otherwise it returns Unit, even when nothing is restored.
     * A blank path, or a missing or empty file (File.length() is 0 for both), restores nothing.
     */
    fun tryRestoreAudioVisualizerState(audioRawFilePath: String?): Unit? =
        audioRawFilePath?.run {
            if (isNotBlank() && File(this).length() > 0) {
                restoreAudioVisualizerState(this)
            }
        }

    companion object {
        /**
         * Kept in the companion object, so one flag is shared by every instance of this fragment
         * and outlives any single instance.
         */
        private var mPlaying = false
    }

}
