package com.garmelix.fresh.ui.voicemail.list.composition

import androidx.appcompat.app.AlertDialog

import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.KateMobile

/**
 * Tells the user to upgrade when the server marks this app version as past its end of life: the
 * account's end-of-life horizon names the last Android major version that is no longer supported,
 * and its upgrade message is shown while the installed major version is at or below it. Scoped to
 * one VoiceMailsActivity (VoiceMailActivityDiModule).
 */
class EndOfLifeHorizonDisplaying(private val activity: VoiceMailsActivity) {

    fun showEndOfLifeHorizonIfExceeded(accountInfo: AccountInfo) {
        val horizon = accountInfo.end_of_life_horizon?.endOfLifeHorizonAndroid ?: return
        val appMajorVersion = getAppMajorVersion() ?: return
        if (appMajorVersion <= horizon.majorVersion && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage(horizon.upgradeMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * The part of the installed versionName before the first dot: "7.106" gives 7.
     */
    private fun getAppMajorVersion(): Int? =
        KateMobile.getInstance().pInfo?.versionName?.substringBefore('.')?.toIntOrNull()
}
