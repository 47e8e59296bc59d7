/*
 * Wraps CreateVoiceMailFragment.activityOnNewIntent as a one-argument function and passes each
 * Intent straight through, with no filtering.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import android.content.Intent

internal class ActivityIntentHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("event") Intent, Unit> {
    override fun invoke(intent: Intent) {
        delegate.activityOnNewIntent(intent)
    }
}
