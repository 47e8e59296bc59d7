package com.garmelix.fresh.domain.entities

/**
 * text is the copyright statement as HTML.
 */
data class GetCopyrightResponse(val text: String)
