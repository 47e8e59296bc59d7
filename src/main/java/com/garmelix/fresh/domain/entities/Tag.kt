/*
 * Holds a tag string with two separate flags, curated and system.
 */
package com.garmelix.fresh.domain.entities

data class Tag(val tag: String, val curated: Boolean, val system: Boolean)
