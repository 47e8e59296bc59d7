/*
 * Koin definition that builds PostTrackClickRest from three arguments the container resolves by
 * their parameter types.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.mobile.trackclick.post.PostTrackClickRest
import org.koin.core.definition.Definition

internal val PostTrackClickRestDefinition: Definition<PostTrackClickRest> = {
    PostTrackClickRest(get(), get(), get())
}
