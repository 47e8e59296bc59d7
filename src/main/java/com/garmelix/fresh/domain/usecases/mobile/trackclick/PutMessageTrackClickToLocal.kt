/*
 * Adds the device's network details to a message click-tracking event and stores it through the
 * local track-click repository. The method returns true once put completes.
 */
package com.garmelix.fresh.domain.usecases.mobile.trackclick

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventMessageMeta
import com.garmelix.fresh.domain.repository.NetworkRepository
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository

class PutMessageTrackClickToLocal(
    private val trackClick: TrackClickLocalRepository,
    private val networkRepository: NetworkRepository
) : UseCase<Boolean, TrackClickEvent<TrackClickEventMessageMeta>>() {

    override suspend fun run(params: TrackClickEvent<TrackClickEventMessageMeta>): Boolean {
        // meta.wan is set only when a connection exists. Otherwise it keeps whatever value the
        // caller left, while radioTech is overwritten on every run.
        if (networkRepository.haveNetworkConnection()) {
            params.meta.wan = "WWAN"
        }

        params.meta.radioTech = networkRepository.getNetworkConnectionType()
        trackClick.put(params)
        return true
    }
}
