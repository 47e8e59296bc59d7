/*
 * Parses a raw flag string into a VoiceMailFlag.
 */
@file:JvmName("VoiceMailFlagKt")

package com.garmelix.fresh.domain.entities.messages

import java.util.Locale

fun findVoiceMailFlag(value: String): VoiceMailFlag {
    // Compares lowercased constant names exactly, so "URGENT" or unknown text yields PLAYED.
    return VoiceMailFlag.values()
        .firstOrNull { it.name.lowercase(Locale.getDefault()) == value }
        ?: VoiceMailFlag.PLAYED
}
