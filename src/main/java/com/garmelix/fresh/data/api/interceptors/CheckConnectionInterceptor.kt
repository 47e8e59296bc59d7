/*
 * Runs two checks before every request and fails fast with a ConnectionException carrying a
 * localized message. The first check is that the device has a network connection, and the second
 * is that the server is reachable. Each failure is logged under the alias of the HttpTasks entry
 * looked up from the request URL before the exception is thrown. The request is forwarded only
 * when both checks pass.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.interceptors.error.ConnectionException
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.util.getTask
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

class CheckConnectionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val httpTasks = getTask(request.url.toString())

        // The order matters: the server probe runs only after a device connection has been
        // confirmed.
        checkIfNetworkConnectionAvailable(httpTasks)
        checkIfConnectionToServerAvailable(httpTasks)

        return chain.proceed(request)
    }

    private fun checkIfNetworkConnectionAvailable(httpTasks: HttpTasks) {
        if (!Helper(
                KateMobile.getInstance()
            ).haveNetworkConnection()
        ) {
            Helper.logException(
                httpTasks.alias,
                KateMobile.getInstance(),
                "There was no connection",
                "",
                "no_conn",
                ""
            )
            throw ConnectionException(R.string.connectivity_error.getString())
        }
    }

    private fun checkIfConnectionToServerAvailable(httpTasks: HttpTasks) {
        if (!tryIsConnectedToServer(httpTasks)) {
            Helper.logException(
                httpTasks.alias,
                KateMobile.getInstance(),
                "Couldn't connect to server",
                "",
                "srvr_unreachable",
                ""
            )
            throw ConnectionException(R.string.server_unreachable.getString())
        }
    }

    /**
     * An UnknownHostException from the probe is logged with its class name and turned into a
     * ConnectionException with its own communication message. Other exceptions propagate
     * unchanged.
     */
    private fun tryIsConnectedToServer(
        httpTask: HttpTasks
    ) = try {
        Helper(KateMobile.getInstance()).isConnectedToServer()
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        Helper.logException(
            httpTask.alias,
            KateMobile.getInstance(),
            e.message,
            e.javaClass.simpleName,
            "conn_ok",
            ""
        )
        throw ConnectionException(R.string.communication_problem.getString())
    }
}
