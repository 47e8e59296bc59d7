/*
 * Downloads a message's photo from its photo_url with Picasso and saves it through Bitmap.toFile
 * under the message's filename.
 */
package com.garmelix.fresh.data.repository.photo.message.get

import android.content.Context
import android.graphics.Bitmap
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.squareup.picasso.Picasso
import java.io.File

class GetMessagePhotoRest(private val context: Context) {

	suspend fun get(message: MessageMetadata): File {

		// Picasso's get() loads synchronously and throws if called on the main thread.
		val bitmap: Bitmap = Picasso.with(context).load(message.photo_url).get()
		return bitmap.toFile(message.filename)
	}

}
