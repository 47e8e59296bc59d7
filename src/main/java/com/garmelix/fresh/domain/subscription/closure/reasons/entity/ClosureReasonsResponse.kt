/*
 * Holds a list of closure reasons as a single response value.
 */
package com.garmelix.fresh.domain.subscription.closure.reasons.entity

data class ClosureReasonsResponse(
    val reasons: List<ClosureReason>
)
