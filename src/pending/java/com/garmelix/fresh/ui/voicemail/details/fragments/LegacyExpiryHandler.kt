/*
 * Passes the legacy expiry string to the details fragment's onDataExpiresLegacy callback.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

class LegacyExpiryHandler(private val fragment: VoiceMailDetailsFragment): (String) -> Unit {
    override fun invoke(expiry: String) {
        fragment.onDataExpiresLegacy(expiry)
    }
}
