/*
 * Declares a suspending local store for click-tracking events whose meta is any
 * TrackClickEventMeta subtype.
 */
package com.garmelix.fresh.domain.repository.trackclick

import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventMeta

interface TrackClickLocalRepository {

    suspend fun put(event: TrackClickEvent<out TrackClickEventMeta>)

}
