/*
 * Shows a one-time tap-target tour pointing at the show-recipients switch once a voicemail has
 * more than one recipient. When started, it registers a token-change callback on the recipient
 * field. Each change checks the recipient count and two settings before showing the tour.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.discovery

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.visibility.EXTRA_FEATURES_KEY
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding

class DiscoveryRecipientsCanSeeOthers(
  private val binding: FragmentCreateVoiceMailBinding,
  private val activity: Activity
) : DefaultLifecycleObserver {

  override fun onStart(owner: LifecycleOwner) {
    binding.newVmTo.addOnTokenChangedObserver(::onTokenChanged)
  }

  private fun onTokenChanged() {
    // Runs only with two or more recipients, the tour not yet recorded as shown, and extra
    // features on; for example, adding a second contact shows the tour and adding a third does
    // not.
    if (binding.newVmTo.objects.size > 1
      && !Helper.getSetting(HIDE_RECIPIENTS_FEATURE_DISCOVERY_KEY)
      && Helper.getSetting(EXTRA_FEATURES_KEY)
    ) {
      // Stored before the tour is shown, so any later token change skips it.
      Helper.putSetting(HIDE_RECIPIENTS_FEATURE_DISCOVERY_KEY, true)
      showFeatureDiscovery()
      binding.newVmTo.dismissDropDownForUse()
      binding.newVmTo.disableOnFilterResult()
    }
  }

  private fun showFeatureDiscovery(){
    val target = TapTarget.forView(
      binding.createVoiceMailShowRecipients,
      getString(R.string.hide_recipients),
      getString(R.string.hide_recipients_description)
    )
      .outerCircleColor(R.color.blue_1d70b6)
      .outerCircleAlpha(0.96f)
      .targetCircleColor(android.R.color.white)
      .textColor(android.R.color.white)

    TapTargetView.showFor(
      activity,
      target
    )
  }

  override fun onStop(owner: LifecycleOwner) {
    binding.newVmTo.clearOnTokenAddedObservers()
  }

}
