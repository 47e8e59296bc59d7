package com.garmelix.fresh.domain.subscription.closure.request.entity

/**
 * message is the server's confirmation text, shown to the user as is.
 */
data class RequestClosureResponse(
    val message: String
)
