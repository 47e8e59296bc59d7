/*
 * Stores a landing-page track-click event in the local repository. Before storing, it changes an
 * UNKNOWN_TOKEN login type to one worked out from the current OAuth token. The event's meta is
 * changed in place, so the caller's object also sees the new login type.
 */
package com.garmelix.fresh.domain.usecases.mobile.trackclick

import com.garmelix.fresh.data.repository.token.oauth.GetOAuthToken
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventLandingPageMeta
import com.garmelix.fresh.domain.entities.tracking.click.landing.TrackClickEventLoginType
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository

class PutLandingPageTrackClickToLocal(
    private val trackClick: TrackClickLocalRepository,
    private val getOAuthToken: GetOAuthToken
) : UseCase<Boolean, TrackClickEvent<TrackClickEventLandingPageMeta>>() {

    override suspend fun run(params: TrackClickEvent<TrackClickEventLandingPageMeta>): Boolean {
        // Any other login type is stored as given.
        if (params.meta.loginType == TrackClickEventLoginType.UNKNOWN_TOKEN) {
            params.meta.loginType = getLoginTokenType()
        }
        trackClick.put(params)
        // The result is always true once put returns.
        return true
    }

    /**
     * Returns OAUTH when the token has any non-whitespace character; an empty or all-whitespace
     * token gives JWT.
     */
    private suspend fun getLoginTokenType(): TrackClickEventLoginType {
        val token = getOAuthToken.get()
        return if (token.isNotBlank()) TrackClickEventLoginType.OAUTH
        else TrackClickEventLoginType.JWT
    }
}
