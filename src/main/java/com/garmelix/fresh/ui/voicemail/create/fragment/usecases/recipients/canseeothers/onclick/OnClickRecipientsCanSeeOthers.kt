/*
 * Shows a toast with an icon whenever the show-recipients switch is toggled, telling whether
 * recipients will see each other. The listener is attached when the lifecycle owner is created.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.onclick

import android.widget.CompoundButton

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.ui.widgets.showToast
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class OnClickRecipientsCanSeeOthers(
  private val binding: FragmentCreateVoiceMailBinding,
) : DefaultLifecycleObserver {

  override fun onCreate(owner: LifecycleOwner) {
    binding.createVoiceMailShowRecipients.setOnCheckedChangeListener(::onCheckedChange)
  }

  private fun onCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
    // The checked state maps to the message that recipients won't see each other, and the
    // unchecked state maps to the message that they can.
    if (isChecked) {
      showRecipientsCantSeeOther()
    } else {
      showRecipientsCanSeeOther()
    }
  }

  private fun showRecipientsCanSeeOther() {
    showToast(
      R.string.recipient_can_see_other,
      R.drawable.svg_recipients_can_see_other_white_big
    )
  }

  private fun showRecipientsCantSeeOther() {
    showToast(
      R.string.recipient_wont_see_other,
      R.drawable.svg_recipients_cant_see_other_white_big
    )
  }

}
