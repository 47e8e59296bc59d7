/*
 * No-argument callback that calls the activity's onNoItem for the reply button's missing-message
 * case.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity

internal class ReplyButtonNoItemFallback(
  private val activity: FragmentActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.onNoItem()
  }
}
