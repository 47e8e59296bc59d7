/*
 * Wraps one private float, tti, which other Kotlin code cannot read.
 */
package com.garmelix.fresh.domain.entities.tracking

data class TrackLoginProfiling(
    private val tti: Float
)
