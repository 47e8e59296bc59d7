package com.garmelix.fresh.data.api.interceptors.error

import java.io.IOException

/**
 * Thrown when there is no network or the server cannot be reached; message is the localized text
 * to show. An IOException, so OkHttp lets it out of an interceptor unchanged.
 */
class ConnectionException(message: String) : IOException(message)
