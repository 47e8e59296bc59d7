/*
 * Koin definition that builds GetAudioFileRest, resolving both constructor arguments from the
 * container by their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.audio.GetAudioFileRest
import org.koin.core.definition.Definition

internal val GetAudioFileRestDefinition: Definition<GetAudioFileRest> = {
    GetAudioFileRest(
        get(),
        get()
    )
}
