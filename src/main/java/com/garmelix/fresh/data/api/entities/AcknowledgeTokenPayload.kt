/*
 * Request body that carries only a single ack string.
 */
package com.garmelix.fresh.data.api.entities

data class AcknowledgeTokenPayload(val ack: String)
