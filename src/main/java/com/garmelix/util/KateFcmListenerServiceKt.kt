@file:JvmName("KateFcmListenerServiceKt")

package com.garmelix.util

import android.app.PendingIntent
import android.content.Intent

import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.katemobile.KateMobile

import kotlinx.coroutines.sync.Mutex

/**
 * This is top-level so every service instance shares one lock.
 */
val refreshAllTokensMutex = Mutex()

fun getMainActivityPendingIntent(): PendingIntent {
    val intent = Intent(KateMobile.getInstance(), MainActivity::class.java)
    intent.putExtra(KateFcmListenerService.EXTRA_LAUNCH_FROM_NOTIFICATION_KEY, 1)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // Every notification uses request code 0 and an equal intent, so they resolve to the same
    // PendingIntent. It can fire any number of times.
    return PendingIntent.getActivity(
        KateMobile.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE
    )
}
