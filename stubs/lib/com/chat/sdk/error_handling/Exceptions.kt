// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk.error_handling

/** The chat could not reach its service; clientWasReady tells whether it had already been ready. */
class NetworkException(message: String?, val clientWasReady: Boolean) : Exception(message)

/** The chat failed on its own side, e.g. it was started without a configuration. */
class InternalException(message: String?) : Exception(message)

interface ErrorListener {
    fun onNetworkError(networkException: NetworkException)

    fun onInternalError(internalException: InternalException)
}
