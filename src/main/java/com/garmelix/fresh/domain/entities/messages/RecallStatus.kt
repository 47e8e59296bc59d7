/*
 * Pairs a success value kept as text with an integer recalled count.
 */
package com.garmelix.fresh.domain.entities.messages

data class RecallStatus(val success: String, val recalled: Int)
