/*
 * Unlike the other handlers here, this one targets a ProgressIndicatorView rather than the
 * fragment, applying each LoadingEvent through the handleLoadingEvent extension function.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent

internal class ProgressIndicatorLoadingHandler(
    private val delegate: ProgressIndicatorView
) : Function1<@ParameterName("event") LoadingEvent, Unit> {
    override fun invoke(event: LoadingEvent) {
        delegate.handleLoadingEvent(event)
    }
}
