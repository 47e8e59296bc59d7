/*
 * Answers network questions for the domain layer by delegating to Android helpers with the stored
 * Context; both functions suspend but run their checks on the caller's thread.
 */
package com.garmelix.fresh.data.repository.android

import android.content.Context

import com.garmelix.fresh.domain.repository.NetworkRepository
import com.garmelix.katemobile.Helper
import com.garmelix.utils.Connectivity

class AndroidNetworkRepository(val context: Context) : NetworkRepository {
    override suspend fun haveNetworkConnection(): Boolean {
        return Helper().haveNetworkConnection(context)
    }

    override suspend fun getNetworkConnectionType(): String {
        return Connectivity.getConnectionTypeAndInfo(context)
    }
}
