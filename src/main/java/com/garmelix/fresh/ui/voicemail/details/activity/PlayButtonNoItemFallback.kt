/*
 * No-argument callback that hands control to the activity's onNoItem when play finds no message.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity

internal class PlayButtonNoItemFallback(
  private val activity: FragmentActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.onNoItem()
  }
}
