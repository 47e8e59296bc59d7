/*
 * Carries one private string list, which equals and toString still use.
 */
package com.garmelix.fresh.domain.entities

data class SearchContactsRequest(private val has: List<String>)
