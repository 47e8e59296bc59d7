/*
 * Shows or hides the show-recipients switch as recipients change, and shifts the recipient field's
 * left padding to match. It registers a token-change callback on start and re-evaluates the switch
 * on every change.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.visibility

import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.getDimension
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class VisibilityShowRecipients(private val binding: FragmentCreateVoiceMailBinding) :
  DefaultLifecycleObserver {

  override fun onStart(owner: LifecycleOwner) {
    binding.newVmTo.addOnTokenChangedObserver(::onTokenChanged)
  }

  private fun onTokenChanged() {
    // Shown only when no recipient is a contact group, there are at least two recipients and extra
    // features are on; for example, two contacts show the switch, and adding one group hides it.
    if (hasNotGroup() &&
      binding.newVmTo.objects.size > 1 &&
      Helper.getSetting(EXTRA_FEATURES_KEY)
    ) {
      displayShowRecipients()
    } else {
      hideShowRecipients()
    }
  }

  private fun hasNotGroup() = binding.newVmTo.objects.none { it is ContactGroupResponse }

  private fun displayShowRecipients() {
    binding.createVoiceMailShowRecipients.visibility = View.VISIBLE
    with(binding.newVmTo) {
      // Only the left padding changes; the other three sides keep their current values.
      setPadding(getDimension(R.dimen.dp75), paddingTop, paddingRight, paddingBottom)
    }
  }

  private fun hideShowRecipients() {
    binding.createVoiceMailShowRecipients.visibility = View.GONE
    with(binding.newVmTo) {
      setPadding(getDimension(R.dimen.margin_huge), paddingTop, paddingRight, paddingBottom)
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    binding.newVmTo.clearOnTokenAddedObservers()
  }

}
