/*
 * No-argument callback that runs onNoItem on its activity when the selected message cannot be
 * found.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity

internal class SelectedMessageNoItemFallback(
  private val activity: FragmentActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.onNoItem()
  }
}
