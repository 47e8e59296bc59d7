/*
 * Looks up a folder by exact stringName; anything else, including "Saved" or empty text, yields
 * INBOX.
 */
@file:JvmName("VoiceMailFolderKt")

package com.garmelix.fresh.domain.entities.messages

fun findVoiceMailFolder(value: String): VoiceMailFolder {
    return VoiceMailFolder.values()
        .firstOrNull { it.stringName == value }
        ?: VoiceMailFolder.INBOX
}
