/*
 * Saves a Bitmap as a JPEG in a KateMobile subfolder of the public Pictures directory. If that
 * subfolder is missing and cannot be created, it uses the app's own external Pictures folder
 * instead, and fileInside checks every target path.
 */
package com.garmelix.fresh.data.v2api.photo.message.get

import android.graphics.Bitmap
import android.os.Environment
import com.garmelix.katemobile.KateMobile
import java.io.File
import java.io.FileOutputStream

private fun fileInside(folder: File, fileName: String): File {
    val file = File(folder.path + "/" + fileName + ".jpg")
    val basePath = folder.canonicalPath + File.separator
    // Canonical paths resolve "..", so under folder /p/KateMobile the name "../x" becomes
    // /p/x.jpg, fails this prefix check and throws.
    if (!file.canonicalPath.startsWith(basePath)) {
        throw IllegalArgumentException("Invalid file name: $fileName")
    }
    return file
}

suspend fun Bitmap.toFile(fileName : String): File{
    val path = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES)
    val newPath = File(path, "KateMobile")

    val file : File

    if(!newPath.exists()){
        if(!newPath.mkdirs()){
            // The !! throws if this external folder is unavailable.
            val folder = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            file = fileInside(folder!!, fileName)
        } else {
            file = fileInside(newPath, fileName)
        }
    } else {
        file = fileInside(newPath, fileName)
    }

    // The JPEG is written at quality 100, and use closes the stream even if compress throws.
    FileOutputStream(file).use { out ->
        compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
    }

    return file
}
