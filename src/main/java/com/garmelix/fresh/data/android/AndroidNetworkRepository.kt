/*
 * Answers the NetworkRepository queries by handing the held Android Context to Helper and
 * Connectivity; neither suspend function suspends on its own.
 */
package com.garmelix.fresh.data.android

import android.content.Context

import com.garmelix.fresh.domain.repository.NetworkRepository
import com.garmelix.katemobile.Helper
import com.garmelix.utils.Connectivity

class AndroidNetworkRepository (val context: Context):
    NetworkRepository {
    override suspend fun haveNetworkConnection(): Boolean {
        return Helper().haveNetworkConnection(context)
    }

    override suspend fun getNetworkConnectionType(): String {
        return Connectivity.getConnectionTypeAndInfo(context)
    }
}
