/*
 * Holds identity, password and PIN together as one immutable value.
 */
package com.garmelix.fresh.domain.entities

data class Credentials(
        val identity: String,
        val password: String,
        val pin: String
)
