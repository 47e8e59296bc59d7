/*
 * Groups eight mailbox figures, each held as a String, so callers must parse any value before
 * comparing or adding.
 */
package com.garmelix.fresh.domain.entities

data class VoiceMessageCounters(val total: String,
                                val limit: String,
                                val inbox: String,
                                val new: String,
                                val saved: String,
                                val deleted: String,
                                val urgent: String,
                                val confidential: String)
