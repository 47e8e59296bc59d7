/*
 * Wraps a single uuid string that may be null.
 */
package com.garmelix.fresh.domain.entities

data class Uuid(val uuid: String?)
