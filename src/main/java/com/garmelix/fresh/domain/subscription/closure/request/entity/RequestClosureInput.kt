/*
 * Carries a reason code and a comment as input for requesting a closure.
 */
package com.garmelix.fresh.domain.subscription.closure.request.entity

data class RequestClosureInput(
    val reasonCode: String,
    val comment: String
)
