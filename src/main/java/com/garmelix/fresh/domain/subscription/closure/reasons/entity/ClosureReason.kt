/*
 * Pairs a label with the code that identifies one closure reason.
 */
package com.garmelix.fresh.domain.subscription.closure.reasons.entity

data class ClosureReason(
    val label: String,
    val reasonCode: String
)
