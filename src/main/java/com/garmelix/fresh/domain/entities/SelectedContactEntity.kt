package com.garmelix.fresh.domain.entities

/**
 * An entity that contains a contact ID as a [String], an optional user ID and the time the contact was selected as a [Long]
 */
data class SelectedContactEntity (var contactId: String = "",
								  var userId: String? = null,
                                  var timeClicked: Long = 0L)
