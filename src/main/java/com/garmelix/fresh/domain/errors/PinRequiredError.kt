/*
 * Unlike the IOException-based errors, extends Exception directly and takes an optional message.
 */
package com.garmelix.fresh.domain.errors

class PinRequiredError(message: String = "") : Exception(message)
