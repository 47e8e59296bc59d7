package com.garmelix.fresh.data.api

/**
 * Identifies which of the separately configured HTTP clients a caller wants.
 */
enum class HttpClientConfiguration {
    STANDARD,   // Usual client
    REFRESH_JWT,// JWT refresh client
    AWS         // AWS client
}
