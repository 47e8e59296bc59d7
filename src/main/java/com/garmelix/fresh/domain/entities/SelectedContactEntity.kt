package com.garmelix.fresh.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An entity that contains a contact ID as a [String], an optional user ID and the time the contact was selected as a [Long]
 */
@Entity
data class SelectedContactEntity (@PrimaryKey var contactId: String = "",
								  var userId: String? = null,
                                  var timeClicked: Long = 0L)
