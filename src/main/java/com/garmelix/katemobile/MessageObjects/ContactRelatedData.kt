/*
 * Common contract for recipient objects that carry a string id.
 */
package com.garmelix.katemobile.MessageObjects

interface ContactRelatedData {
    val id: String
}
