package com.garmelix.fresh.ui.mykates.entity

/**
 * The favourite contacts and personal tags shown first on the My Kates screen; null until read.
 */
class Favorites {
    var contacts: List<String>? = null
    var tags: List<String>? = null
}
