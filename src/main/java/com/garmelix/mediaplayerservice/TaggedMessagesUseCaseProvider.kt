/*
 * Looks up GetTaggedMessagesBackedByCache in the component's Koin container on every invocation.
 * onPlaybackCompleted runs it in a tagged list so the tagged views reach NextAutoPlayCallback.
 */
package com.garmelix.mediaplayerservice

import android.content.ComponentCallbacks

import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TaggedMessagesUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: (() -> ParametersHolder)? = null
) : Function0<GetTaggedMessagesBackedByCache> {
    override fun invoke() = callbacks.getKoin().get<GetTaggedMessagesBackedByCache>(qualifier, function)
}
