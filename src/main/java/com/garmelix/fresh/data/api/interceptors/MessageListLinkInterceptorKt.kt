/*
 * Rebuilds the app-wide page snapshot map from a link header under a mutex, so concurrent calls of
 * this function do not interleave their writes.
 */
@file:JvmName("MessageListLinkInterceptorKt")

package com.garmelix.fresh.data.api.interceptors

import android.net.Uri
import com.garmelix.katemobile.KateMobile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

val linkLock = Mutex()

// Parses the "link" header (<url>; rel="name", ...) into the page snapshots
fun saveMessageListLink(
    linkField: String
) = runBlocking {
    linkLock.withLock {
        val links = linkField.split(",").toTypedArray()
        KateMobile.getInstance().snapshots = HashMap()
        // The first entry's URL, with its angle brackets stripped, becomes the location path with
        // any /api/ prefix removed.
        var curString = links[0].split(";").toTypedArray()[0]
        curString = curString.substring(1, curString.length - 1)
        val curPos = Uri.parse(curString)
        KateMobile.getInstance().snapshots["location"] =
            curPos.path?.removePrefix("/api/")
        for (i in links.indices) {
            val parts = links[i].split(";").toTypedArray()
            val domain = parts[1].substring(
                parts[1].indexOf("=\"") + 2,
                parts[1].lastIndexOf("\"")
            )
            var path = parts[0]
            path = path.substring(1, path.length - 1)
            val url = Uri.parse(path)
            KateMobile.getInstance().snapshots[domain] = url.getQueryParameters("page")[0]
        }
        KateMobile.getInstance().lastPage = 1
    }
}
