/*
 * Pairs a uuid with a token, both required non-null strings.
 */
package com.garmelix.fresh.domain.entities

data class SubscribeForNotificationRequest(val uuid: String, val token: String)
