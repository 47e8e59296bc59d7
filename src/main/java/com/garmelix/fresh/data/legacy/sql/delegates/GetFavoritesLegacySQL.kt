/*
 * Turns a callback-based SQLite favorites task into a suspending call: the task runs on
 * AsyncTask's thread pool, its callback completes a deferred, and the caller suspends until then.
 */
package com.garmelix.fresh.data.legacy.sql.delegates

import android.os.AsyncTask

import com.garmelix.katemobile.sqlite.GetSQLiteResponse
import com.garmelix.katemobile.sqlite.getFavorites

import kotlinx.coroutines.CompletableDeferred

class GetFavoritesLegacySQL {
    suspend fun get(type: String): List<String> {
        val completableDeferred = CompletableDeferred<List<String>>()

        getFavorites().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, object : GetSQLiteResponse {
            override fun processFinish(listOfData: List<String>?) {
                // A null result becomes an empty list; copying into a mutable list allows the
                // first entry to be removed.
                val list = listOfData?.toMutableList() ?: ArrayList()

                // remove the first item from returned list
                if (list.isNotEmpty()) {
                    // For example, ["x", "y", "z"] is returned as ["y", "z"], and a one-item list
                    // is returned as empty.
                    list.removeAt(0)
                }

                completableDeferred.complete(list)
            }
        }, type)

        return completableDeferred.await()
    }
}
