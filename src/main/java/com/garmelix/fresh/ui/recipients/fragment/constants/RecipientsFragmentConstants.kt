/*
 * Declares one shared string key constant whose value repeats its own name.
 */
package com.garmelix.fresh.ui.recipients.fragment.constants

const val RECIPIENTS_ARGUMENT_KEY = "RECIPIENTS_ARGUMENT_KEY"
