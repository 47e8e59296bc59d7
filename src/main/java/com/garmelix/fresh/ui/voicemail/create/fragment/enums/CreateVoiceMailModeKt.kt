/*
 * Maps a code back to a mode with an exact, case-sensitive match: "FWD" gives FORWARD, while
 * "fwd", null or an unknown code gives NEW.
 */
@file:JvmName("CreateVoiceMailModeKt")

package com.garmelix.fresh.ui.voicemail.create.fragment.enums

fun findCreateVoiceMailMode(value: String?): CreateVoiceMailMode {
    return CreateVoiceMailMode.values().find { it.value == value } ?: CreateVoiceMailMode.NEW
}
