/*
 * Turns "**…**" markup into a Spannable. The parser strips the markers and returns ranges, then
 * each range gets a bold StyleSpan on a builder over the stripped text. Each range must fit within
 * the stripped string, as the parser computes it.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.renderer

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser.Element
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser.MarkdownBoldParser

class MarkdownBuilder (
    private val parser: MarkdownBoldParser
) {

    /**
     * Returns the text without the markers of matched "**…**" pairs, with one bold span per parsed element.
     */
    fun boldMarkdownToSpans(string: String): Spannable {
        val parse = parser.parse(string)

        val stringWithoutProcessedMarkdown = parse.stringWithoutProcessedMarkdown
        val elements = parse.elements

        val spanned = SpannableStringBuilder(stringWithoutProcessedMarkdown)
        elements.forEach {
            buildElement(it, spanned)
        }

        return spanned
    }

    private fun buildElement(it: Element, spanned: SpannableStringBuilder) {
        // EXCLUSIVE_INCLUSIVE makes text inserted at a span's end bold, but not text inserted at
        // its start.
        spanned.setSpan(StyleSpan(Typeface.BOLD), it.start, it.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }
}
