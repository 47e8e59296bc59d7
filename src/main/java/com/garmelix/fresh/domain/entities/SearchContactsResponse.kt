/*
 * Wraps search results as a mutable java.util.ArrayList of ContactResponse.
 */
package com.garmelix.fresh.domain.entities

import com.garmelix.katemobile.MessageObjects.ContactResponse

import java.util.ArrayList

data class SearchContactsResponse(val contacts: ArrayList<ContactResponse>)
