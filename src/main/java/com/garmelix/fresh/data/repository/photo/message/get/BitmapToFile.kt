/*
 * Saves a Bitmap as a quality-100 JPEG named after fileName, inside a KateMobile folder under the
 * public Pictures directory. If that folder cannot be created, it uses the app's external Pictures
 * directory instead. childFile rejects names that resolve outside the chosen directory.
 */
package com.garmelix.fresh.data.repository.photo.message.get

import android.graphics.Bitmap
import android.os.Environment
import com.garmelix.katemobile.KateMobile
import java.io.File

suspend fun Bitmap.toFile(fileName: String): File {
	var resultFile: File?
	val directoryKateMobile: File = File(
		Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES
		), "KateMobile"
	)

	var success = true

	if (!directoryKateMobile.exists()) {
		success = directoryKateMobile.mkdirs()
	}

	resultFile = if (success) {
		directoryKateMobile.childFile("$fileName.jpg")
	} else {
		// Fall back to the app's external pictures directory
		val externalKateFiles =
			KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
		externalKateFiles!!.childFile("$fileName.jpg")
	}

	resultFile?.outputStream()?.use { out ->
		this.compress(Bitmap.CompressFormat.JPEG, 100, out)
		out.flush()
	}

	return resultFile!!
}

private fun File.childFile(name: String): File {
	val file = File(this, name)
	// The trailing separator keeps a sibling such as KateMobile2 from passing the prefix test, and
	// a name like ../x resolves outside the base and throws.
	val basePath = canonicalPath + File.separator
	if (!file.canonicalPath.startsWith(basePath)) {
		throw IllegalArgumentException("Invalid file name: $name")
	}
	return file
}
