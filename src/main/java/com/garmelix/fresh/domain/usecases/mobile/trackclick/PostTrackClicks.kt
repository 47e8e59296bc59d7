/*
 * Uploads the track clicks held in the cache for the current account, then clears the local
 * tracking state. It returns false without touching anything when the account number is blank. It
 * returns true when nothing is cached, or after the upload and every clearing step finish.
 */
package com.garmelix.fresh.domain.usecases.mobile.trackclick

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.GetAccountNumberRepository
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.cache.CacheRepository
import com.garmelix.utils.TrackingLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostTrackClicks(
    private val mobileRepository: MobileRepository,
    private val cacheRepository: CacheRepository,
    private val getAccountNumberRepository: GetAccountNumberRepository
) : UseCase<Boolean, None>() {

    override suspend fun run(params: None): Boolean {
        val accountNumber: String = getAccountNumberRepository.get()
        if (accountNumber.isBlank()) return false
        val trackClicks: Map<String, Any?> = mobileRepository.getTrackClickFromCache()
        // An empty map counts as success, and nothing is sent or cleared.
        if (trackClicks.isEmpty()) return true
        mobileRepository.saveTrackClick(request = trackClicks)
        // Clearing starts only after saveTrackClick returns, so if the upload throws, the cached
        // clicks are kept. The cache clear runs on the Main dispatcher, and this call suspends
        // until it finishes.
        withContext(Dispatchers.Main) {
            cacheRepository.clearCache()
        }
        KateMobile.getInstance().clearTrackClickInfo()
        TrackingLog.getInstance().clear()
        return true
    }

}
