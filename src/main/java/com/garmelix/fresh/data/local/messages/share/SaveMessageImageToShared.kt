/*
 * Copies a local image file into the device's shared image collection through MediaStore, then
 * asks the media scanner about the source path. share picks the collection URI with
 * getImagesCollectionUri, inserts a row named after the file, streams the bytes through a file
 * descriptor, and on Android Q and later clears the pending flag once writing ends. It is a
 * suspend function but switches no dispatcher itself, so the blocking copy runs on the caller's
 * context.
 */
package com.garmelix.fresh.data.local.messages.share

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SaveMessageImageToShared(
    private val context: Context
) {
    suspend fun share(file: File) {
        val imagesCollectionUri = getImagesCollectionUri()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        // From Q on, IS_PENDING 1 hides the new row from other apps until the later update resets
        // it to 0 after the copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val contentResolver = context.contentResolver
        // A null insert result means the provider gave no row, and it becomes an IOException.
        val uri = contentResolver.insert(imagesCollectionUri, values)
            ?: throw IOException("Media storage is not accessible")
        val pfd = contentResolver.openFileDescriptor(uri, "w", null)
            ?: throw IOException("Media storage is not accessible")
        // Each use block closes its stream or descriptor even if the copy throws, innermost first.
        pfd.use { pfd ->
            FileOutputStream(pfd.fileDescriptor).buffered().use { output ->
                file.inputStream().use { input ->
                    input.copyTo(output)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, values, null, null)
        }
        // This scans the source file's path, not the new content URI, and the callback only logs
        // what was scanned.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.toString()),
            null
        ) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
    }

    private fun getImagesCollectionUri(): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }
}
