/*
 * Declares two top-level string constants: an at sign and a key name.
 */
package com.garmelix.fresh.ui.legacy.constants

const val AT_SIGN = "@"

const val IS_PIN_REQUESTED_KEY = "IS_PIN_REQUESTED_KEY"
