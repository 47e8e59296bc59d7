/*
 * A non-suspending store of selected contacts keyed by id. Adding a contact reports a Boolean,
 * while removing one or moving it to the last position returns nothing.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.domain.entities.SelectedContactEntity

interface SelectedContactRepository {

    fun getSelectedContacts(): List<SelectedContactEntity>

    fun hasSelectedContacts(): Boolean

    fun addSelectedContact(id: String): Boolean

    fun removeSelectedContact(id: String)

    fun updateContactPositionToBeLast(id: String)
}
