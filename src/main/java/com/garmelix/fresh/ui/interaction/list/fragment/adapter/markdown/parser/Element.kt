/*
 * One styled character range in the stripped text; BOLD is the only type.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser

data class Element(val type: Type, val start: Int, val end: Int) {

    enum class Type {
        BOLD
    }

}
