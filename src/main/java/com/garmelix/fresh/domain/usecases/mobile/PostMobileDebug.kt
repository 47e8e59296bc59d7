/*
 * Uploads the debug text from the mobile repository, but only when it is not blank, then clears
 * the shared TrackingDebug instance and returns true.
 */
package com.garmelix.fresh.domain.usecases.mobile

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.utils.TrackingDebug

class PostMobileDebug(
        private val mobileRepository: MobileRepository
) : UseCase<Boolean, UseCase.None>() {

    public override suspend fun run(params: None): Boolean {
        val debug = mobileRepository.getLog()

        if (debug.isNotBlank()) {
            mobileRepository.postMobileDebug(request = debug)
        }

        // Clearing runs whether or not anything was posted.
        TrackingDebug.getInstance().clear()
        return true
    }

}
