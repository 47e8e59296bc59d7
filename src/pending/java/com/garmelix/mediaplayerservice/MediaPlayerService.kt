package com.garmelix.mediaplayerservice

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.MessageObjects.MessageMetadata

import java.util.Date

fun MessageMetadata.toSong(): Song {
    // timestamp is in seconds and Date takes milliseconds: 60 becomes 60000.
    val date = Date(timestamp * 1000)
    val title = getTitle(date, note)
    // length is in seconds; as an Int, the millisecond value overflows past about 24.8 days.
    return Song(filePath, title, getArtist(this), "Communikate",
        0,
        (length * 1000L).toInt(),
        date.year,
        1000L * length)
}

fun getTitle(date: Date, note: String?): String {
    return if (note.isNullOrBlank()) "Received: " + Helper.BLUETOOTH_DATE_FORMAT.format(date) else note
}

/**
 * The source account name wins over the contact name.
 */
private fun getArtist(message: MessageMetadata): String = if (message.source_kate_account != null) {
    message.source_kate_account.contactName
} else if (message.contact != null) {
    message.contact.contactName
} else {
    "No name"
}

fun isMediaPlayerCompleted(): Boolean {
    val mp = KateMobileMediaPlayer.get(KateMobile.getInstance())
    return mp.state == KateMobileMediaPlayer.MP_STATES.MPS_PLAYBACK_COMPLETED
}

fun mediaPlayerIsPlaying(): Boolean {
    return KateMobileMediaPlayer.get(KateMobile.getInstance()).state == KateMobileMediaPlayer.MP_STATES.MPS_STARTED
}
