/*
 * Lock state with a message and reason; all nullable, defaulting to false and empty.
 */
package com.garmelix.fresh.domain.entities

data class LockedBody(val locked: Boolean? = false, val message: String? = "", val reason: String? = ""){}
