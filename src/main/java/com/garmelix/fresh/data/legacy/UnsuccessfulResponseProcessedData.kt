package com.garmelix.fresh.data.legacy

/**
 * What LegacyUnsuccessfulResponseMapper made of an unsuccessful response: success tells whether the
 * request should be sent again, to newUrl.
 */
data class UnsuccessfulResponseProcessedData(
    val success: Boolean,
    val newUrl: String?
)
