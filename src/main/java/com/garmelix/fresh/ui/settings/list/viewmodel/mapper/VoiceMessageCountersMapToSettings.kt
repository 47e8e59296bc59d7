/*
 * Formats voice message usage into a template with percent, total and limit; e.g. 30 of 120 gives
 * 25, truncated by toInt.
 */
package com.garmelix.fresh.ui.settings.list.viewmodel.mapper

import com.garmelix.fresh.domain.entities.VoiceMessageCounters

import java.util.Locale

fun VoiceMessageCounters.mapToSettingsFragment(templateString: String): String {
    // Share of the limit already used, in percent
    val progress = ((total.toDouble() / limit.toDouble()) * 100).toInt()

    return String.format(Locale.getDefault(), templateString, progress, total, limit)
}
