/*
 * Appends click-tracking events to the events list held in the application's tracking map, then
 * persists that map. All appends run on one dedicated thread, so the read, add and write-back
 * steps of two calls cannot interleave.
 */
package com.garmelix.fresh.data.local.trackclick

import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventMeta
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import com.garmelix.katemobile.KateMobile
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

class TrackClickMemoryCache(
    private val application: KateMobile
) : TrackClickLocalRepository {

    /**
     * Appends run one after another on this single thread, so no event is lost when two callers
     * add at once.
     */
    private val threadConfinement = newSingleThreadContext("TrackClickMemoryCache")

    override suspend fun put(event: TrackClickEvent<TrackClickEventMeta>) =
        withContext(threadConfinement) {
            // When the key is missing or holds something other than an ArrayList, a new list is
            // used and replaces that value.
            val events =
                application.trackClickInfo[EVENTS_FIELD] as? ArrayList<Any> ?: ArrayList()
            events.add(event)
            application.trackClickInfo[EVENTS_FIELD] = events
            // Persists the map after each append, so every stored event list includes the new
            // event.
            application.saveTrackClickInfo()
        }
}
