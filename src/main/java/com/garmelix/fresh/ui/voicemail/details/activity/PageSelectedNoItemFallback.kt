/*
 * No-argument callback that calls onNoItem on its activity to report a missing message and close
 * the screen.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity

internal class PageSelectedNoItemFallback(
  private val activity: FragmentActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.onNoItem()
  }
}
