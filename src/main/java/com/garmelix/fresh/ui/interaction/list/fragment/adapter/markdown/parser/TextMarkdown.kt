/*
 * Parser result: the text without markers, plus ranges indexed into that text.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser

data class TextMarkdown(val stringWithoutProcessedMarkdown: String, val elements: List<Element>)
