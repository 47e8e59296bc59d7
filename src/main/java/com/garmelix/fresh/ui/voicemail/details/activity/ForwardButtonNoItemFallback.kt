/*
 * Supplies a no-argument callback that, when run, reports the missing message and leaves the
 * screen.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity

internal class ForwardButtonNoItemFallback(
  private val activity: FragmentActivity,
) : Function0<Unit> {
  override fun invoke() {
    activity.onNoItem()
  }
}
