/*
 * Rearranges the voicemail screen depending on whether a photo is attached. On create it observes
 * the view model's selectedPhoto. A non-null URI hides the bluetooth indicators, hangs the content
 * block below the guideBottom guide and shows the image. Null centers the content and restores the
 * bluetooth indicators when a device is known. Each move edits two ConstraintSets, one cloned from
 * the root and one from the scroll root, and applies them back. The content height comes from
 * selectHeightForRecordingMode, which reads the photo value and the fragment's current state.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.ui.voicemail.create.fragment.CreateVoiceMailFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.getDimension
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class CreateVoiceMailOnSelectedPhoto(
    private val binding: FragmentCreateVoiceMailBinding,
    private val fragment: CreateVoiceMailFragment
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // Bound to the fragment's view lifecycle rather than the owner passed in, so updates stop
        // when the view is destroyed; LiveData also delivers the current value on subscribe.
        fragment.viewModel.selectedPhoto.observe(fragment.viewLifecycleOwner) {
            onSelectedPhoto(it)
        }
    }

    private fun onSelectedPhoto(picUri: Uri?) {
        if (picUri != null) {
            moveViewsToRecordingControlsPanel()
            displayAttachedImage(picUri)
        } else {
            moveViewsToCenter()
        }
    }

    /**
     * Public, so the fragment can move the layout directly without a photo change.
     */
    fun moveViewsToRecordingControlsPanel() {
        binding.createVoiceMailBluetooth.visibility = View.GONE
        binding.createVoiceMailBluetoothConnected.visibility = View.GONE
        moveContentToRecordingControlsPanel()
        adjustRootToRecordingControlsPanel()
    }

    private fun moveContentToRecordingControlsPanel() {
        val set = ConstraintSet()
        // Cloning the live constraints means only the changes listed below differ from the current
        // layout.
        set.clone(binding.root)
        // The top is tied to the top of guideBottom, and the bottom is cleared below so the block
        // hangs downward at the chosen height.
        set.connect(
            R.id.createVoiceMailContentRoot, ConstraintSet.TOP,
            R.id.guideBottom, ConstraintSet.TOP
        )
        set.setMargin(R.id.createVoiceMailContentRoot, ConstraintSet.TOP, getDimension(R.dimen.margin_16_dp))
        set.setMargin(R.id.createVoiceMailContentRoot, ConstraintSet.BOTTOM, 0)
        val heightForRecordingControls = selectHeightForRecordingMode()
        set.constrainHeight(R.id.createVoiceMailContentRoot, heightForRecordingControls)
        // Drops the bottom link that moveContentToCenter sets; otherwise the block would stay held
        // between two anchors.
        set.clear(R.id.createVoiceMailContentRoot, ConstraintSet.BOTTOM)
        set.applyTo(binding.root)
    }

    private fun adjustRootToRecordingControlsPanel() {
        val set = ConstraintSet()
        set.clone(
            binding.createVoiceMailContentScrollRoot
        )
        // Releases the recording block from the bottom of the scroll root; adjustRootToCenter
        // reconnects it.
        set.clear(
            R.id.createVoiceMailRecordingRoot,
            ConstraintSet.BOTTOM
        )
        set.applyTo(binding.createVoiceMailContentScrollRoot)
    }

    private fun displayAttachedImage(picUri: Uri) {
        // One limit serves as both the width and the height bound of the decoded bitmap.
        val image_size_limit = KateMobile.getInstance().resources
            .getInteger(R.integer.image_size_limit)
        val bitmap =
            Helper.decodeSampledBitmapFromStream(
                picUri, null, image_size_limit,
                image_size_limit
            )
        // The bitmap is used only as a decode check: the add button is hidden on success, but
        // imageUri is set in every case.
        if (bitmap != null) {
            binding.btnAddPhoto.visibility = View.INVISIBLE
        }
        binding.attachedExpandableImage.imageUri = picUri
    }

    fun moveViewsToCenter() {
        // The bluetooth button appears only when the view model holds a device, and the connected
        // marker also needs SCO on; if a check fails, the view keeps the visibility it had before.
        if (fragment.viewModel.getAudioDeviceInfo() != null) {
            binding.createVoiceMailBluetooth.visibility = View.VISIBLE
            val audioManager : AudioManager =
                KateMobile
                    .getInstance()
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (audioManager.isBluetoothScoOn) {
                binding.createVoiceMailBluetoothConnected.visibility = View.VISIBLE
            }
        }
        moveContentToCenter()
        adjustRootToCenter()
    }

    private fun moveContentToCenter() {
        val set = ConstraintSet()
        set.clone(binding.root)
        // Linking both the top and the bottom to the root centers the block vertically, and the
        // bottom margin below lifts it.
        set.connect(
            R.id.createVoiceMailContentRoot, ConstraintSet.BOTTOM,
            binding.root.id, ConstraintSet.BOTTOM
        )
        set.connect(
            R.id.createVoiceMailContentRoot, ConstraintSet.TOP,
            binding.root.id, ConstraintSet.TOP
        )
        val heightForCentering = selectHeightForRecordingMode()
        set.constrainHeight(R.id.createVoiceMailContentRoot, heightForCentering)
        set.setMargin(R.id.createVoiceMailContentRoot, ConstraintSet.BOTTOM, getDimension(R.dimen.margin_hugest))
        set.applyTo(binding.root)

    }


    private fun adjustRootToCenter() {
        val set = ConstraintSet()
        set.clone(binding.createVoiceMailContentScrollRoot)
        // Pins the recording block to the bottom of the scroll root again, undoing the clear in
        // adjustRootToRecordingControlsPanel.
        set.connect(
            R.id.createVoiceMailRecordingRoot,
            ConstraintSet.BOTTOM,
            R.id.createVoiceMailContentScrollRoot,
            ConstraintSet.BOTTOM
        )
        set.applyTo(binding.createVoiceMailContentScrollRoot)
    }

    // Fixed height while a photo is attached and not in editing mode, otherwise wrap content
    private fun selectHeightForRecordingMode():Int {
        // For example, with a photo set and a state other than EDITING this returns the
        // margin_larger dimension. With no photo, as when the observer gets null and calls
        // moveViewsToCenter, it returns WRAP_CONTENT.
        val heightForCentering = if (fragment.viewModel.selectedPhoto.value != null &&
                fragment.mCurrentState != CurrentState.EDITING
        ) {
            getDimension(R.dimen.margin_larger)
        } else {
            ConstraintSet.WRAP_CONTENT
        }
        return heightForCentering
    }
}
