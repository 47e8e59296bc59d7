/*
 * Builds audio file locations: a name becomes a .3ga file in the app's Downloads directory, using
 * external app storage or, failing that, a private internal directory.
 */
@file:JvmName("GetAudioFileLocalKt")

package com.garmelix.fresh.data.repository.local.messages

import android.content.Context
import android.os.Environment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.katemobile.KateMobile
import io.sentry.Sentry
import java.io.File
import java.io.IOException

fun createAudioFile(filename: String): File {
    val storageDir = ((KateMobile.getInstance()).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // If the external storage is not available, check the internal storage.
            ?: ((KateMobile.getInstance()).getDir(Environment.DIRECTORY_DOWNLOADS, Context.MODE_PRIVATE)
                    // If the internal storage is not available, throw an exception.
                    ?: throw IOException("createAudioFilePath. Can't get access to directory").also {
                        // If neither directory is available, the error is reported to Crashlytics
                        // and Sentry before the IOException is thrown.
                        FirebaseCrashlytics.getInstance().recordException(it)
                        Sentry.captureException(it)
                    }))

    // Only a path is built and nothing is created on disk; for example "GREETING_FILE" gives
    // <dir>/GREETING_FILE.3ga.
    return File(storageDir.absolutePath + "/" + filename + ".3ga")
}

fun createAudioFilePath(filename: String): String = createAudioFile(filename).absolutePath
