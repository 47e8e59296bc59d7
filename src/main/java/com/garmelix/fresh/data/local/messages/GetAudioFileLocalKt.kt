/*
 * Builds .3ga audio file locations under the app's external downloads directory, or its private
 * downloads directory when that is unavailable. If neither directory can be obtained, the error is
 * reported to Crashlytics and Sentry and then thrown.
 */
@file:JvmName("GetAudioFileLocalKt")

package com.garmelix.fresh.data.local.messages

import android.content.Context
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.katemobile.KateMobile
import io.sentry.Sentry
import java.io.File
import java.io.IOException

/**
 * Example: "GREETING_FILE" gives <base dir>/GREETING_FILE.3ga, and no file is created on disk.
 */
fun createAudioFile(filename: String): File {

    var baseDir: File? = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    if (baseDir == null) {
        // getExternalFilesDir returns null when shared storage is unavailable, which leads to this
        // fallback.
        baseDir = KateMobile.getInstance().getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE)
        if (baseDir == null) {
            val error = IOException("createAudioFilePath. Can't get access to directory")

            FirebaseCrashlytics.getInstance().recordException(error)
            Sentry.captureException(error)
            throw error
        }
        return File(baseDir.absolutePath + '/' + filename + ".3ga")
    } else {
        return File(baseDir.absolutePath + '/' + filename + ".3ga")
    }
}

fun createAudioFilePath(filename: String): String {
    val file = createAudioFile(filename)
    return file.absolutePath
}
