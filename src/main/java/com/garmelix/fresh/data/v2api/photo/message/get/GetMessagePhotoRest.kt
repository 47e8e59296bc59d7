/*
 * Downloads a message photo from its URL with Picasso and saves it through Bitmap.toFile as a JPEG
 * named after the message.
 */
package com.garmelix.fresh.data.v2api.photo.message.get

import android.content.Context
import com.garmelix.katemobile.MessageObjects.MessageList
import com.squareup.picasso.Picasso
import java.io.File

class GetMessagePhotoRest(
    private val context: Context
) {
    //throws Exception
    suspend fun get(message: MessageList) : File {
        // Picasso's get() loads the image synchronously and throws if the download fails.
        val bitmap = Picasso.with(context).load(message.photo_url).get()
        return bitmap.toFile(message.filename)
    }

}
