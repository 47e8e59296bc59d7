/*
 * Writes a Retrofit raw response body to the file at the given path, copying it in 4096-byte
 * chunks through a Sentry-instrumented stream. tryWriteToFile returns the File whether or not a
 * body was written.
 */
package com.garmelix.fresh.data.api

import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody
import retrofit2.Response

fun Response<ResponseBody>.tryWriteToFile(path: String): File {
    val file = File(path)

    // A null body leaves the file untouched, so the returned File may not exist.
    body()?.let { writeToFile(file) }

    return file
}

private fun Response<ResponseBody>.writeToFile(file: File) {
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null

    try {
        val fileReader = ByteArray(4096)

        body()!!.contentLength()

        inputStream = body()!!.byteStream()
        outputStream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)

        while (true) {
            val read = inputStream.read(fileReader)

            if (read == -1) {
                break
            }

            outputStream.write(fileReader, 0, read)
        }

        outputStream.flush()
    } finally {
        inputStream?.close()
        outputStream?.close()
    }
}
