/*
 * Returns true only when MediaMetadataRetriever, opened on the file through the application
 * context, reports a duration above zero; missing duration metadata counts as zero.
 */
package com.garmelix.fresh.data

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.garmelix.katemobile.KateMobile
import java.io.File

fun File.lengthOk(audioLength: Long): Boolean {
    val uri = Uri.parse(this.absolutePath)
    val retriever = MediaMetadataRetriever()
    try {
    retriever.setDataSource(
        KateMobile.getInstance() as Context,
        uri
    )
    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0

    with(retriever) {
        return duration > 0
    }
    } finally {
        // Runs even when setDataSource throws, so the retriever is always freed.
        retriever.release()
    }
}
