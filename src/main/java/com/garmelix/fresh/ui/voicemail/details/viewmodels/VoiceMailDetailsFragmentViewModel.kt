package com.garmelix.fresh.ui.voicemail.details.viewmodels

import android.text.format.DateUtils

/**
 * Shifting the time forward one day lands in today only for yesterday's timestamps.
 */
fun isYesterday(dateMs: Long): Boolean = DateUtils.isToday(dateMs + DateUtils.DAY_IN_MILLIS)
