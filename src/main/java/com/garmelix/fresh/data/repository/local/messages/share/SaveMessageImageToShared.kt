/*
 * Copies a file into the shared MediaStore image collection. A row is inserted first with the
 * file's name, then its descriptor is opened for writing and the bytes are streamed in. On Android
 * Q and later, the row stays pending during the write and is released afterwards. A failure to
 * insert the row or open the descriptor throws IOException.
 */
package com.garmelix.fresh.data.repository.local.messages.share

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

class SaveMessageImageToShared(private val context: Context) {
    suspend fun share(file: File) {
        val resolver = context.contentResolver
        val imageCollection = getImagesCollectionUri()

        val imageDetails = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            // IS_PENDING=1 hides the new item from other apps until the write completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        val imageContentUri = resolver.insert(imageCollection, imageDetails)
                ?: throw IOException("Media storage is not accessible")
        resolver.openFileDescriptor(imageContentUri, "w", null).use { pfd ->
            pfd ?: throw IOException("Media storage is not accessible")
            pfd.fileDescriptor.let {
                (FileOutputStream(it).buffered()).use { bos ->
                    (file.inputStream()).use { bis ->
                        bis.copyTo(bos)
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so that the update only changes IS_PENDING and leaves the display name
            // untouched.
            imageDetails.clear()
            imageDetails.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(imageContentUri, imageDetails, null, null)
        }
        // The media scanner is given the source file's path, not the inserted uri; the callback
        // only logs.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null) { it, uri ->
            Log.i("ExternalStorage", "Scanned $it:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
    }

    private fun getImagesCollectionUri(): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // VOLUME_EXTERNAL_PRIMARY exists only from API 29.
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

}
