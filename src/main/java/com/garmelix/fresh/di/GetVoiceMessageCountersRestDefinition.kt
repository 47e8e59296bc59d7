/*
 * Koin definition that builds GetVoiceMessageCountersRest, resolving both of its constructor
 * arguments from the container by their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.counter.GetVoiceMessageCountersRest
import org.koin.core.definition.Definition

internal val GetVoiceMessageCountersRestDefinition: Definition<GetVoiceMessageCountersRest> = {
    GetVoiceMessageCountersRest(
        get(),
        get()
    )
}
