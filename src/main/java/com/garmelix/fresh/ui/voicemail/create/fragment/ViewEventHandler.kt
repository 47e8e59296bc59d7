/*
 * Routes every ViewEvent to onError; nothing is filtered here, so any ViewEvent goes down the
 * fragment's error path.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.fresh.ui.core.ViewEvent

internal class ViewEventHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("event") ViewEvent, Unit> {
    override fun invoke(event: ViewEvent) {
        delegate.onError(event)
    }
}
