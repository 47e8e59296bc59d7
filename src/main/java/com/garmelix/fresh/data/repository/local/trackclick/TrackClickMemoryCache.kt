package com.garmelix.fresh.data.repository.local.trackclick

import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventMeta
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import com.garmelix.katemobile.KateMobile
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

/**
 * The class encapsulates the access to the events stored in the memory with the help of KateMobile
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TrackClickMemoryCache(private val application: KateMobile) : TrackClickLocalRepository {

    /**
     * A dedicated thread, so concurrent put calls run one at a time and their read, append and
     * save steps don't interleave.
     */
    private val threadConfinement: ExecutorCoroutineDispatcher

    init {
        // All writes to the track click info run on this single thread
        @OptIn(DelicateCoroutinesApi::class)
        threadConfinement = newSingleThreadContext(TrackClickMemoryCache::class.java.simpleName)
    }

    /**
     * Suspends until the event is appended and saved. A missing or non-ArrayList value under
     * EVENTS_FIELD is replaced by a new list.
     */
    override suspend fun put(event: TrackClickEvent<out TrackClickEventMeta>) {

        withContext(threadConfinement) {
            // Extract the event list
            val eventList: ArrayList<Any?> = when (val any = application.trackClickInfo[EVENTS_FIELD]) {
                is ArrayList<*> -> any as ArrayList<Any?>
                else -> null
            } ?: arrayListOf()

            // Add the new event that must be written to the cache in the memory
            eventList.add(event)

            // Store the updated events list in the track click info
            application.trackClickInfo[EVENTS_FIELD] = eventList

            // Save the track click info
            application.saveTrackClickInfo()
        }
    }
}
