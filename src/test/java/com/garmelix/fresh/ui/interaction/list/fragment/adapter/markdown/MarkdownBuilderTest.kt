/*
 * Unit tests of MarkdownBuilder with MarkdownBoldParser. boldMarkdownToSpans drops each matched
 * pair of ** markers and puts a bold StyleSpan over the text between them. Span positions count in
 * the output text, after the markers are removed.
 */
package com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown

import android.app.Application
import android.graphics.Typeface
import android.text.style.StyleSpan
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.parser.MarkdownBoldParser
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.markdown.renderer.MarkdownBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The interactions feed (J25) shows event texts with their **bold** parts rendered as bold spans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkdownBuilderTest {

    @Test
    fun boldMarkersBecomeSpansOverTheTextWithoutMarkers() {
        // "Ann listened to " is 16 characters once the markers are gone, so "your" spans 16 to 20,
        // and "Ann" spans 0 to 3.
        val spanned = MarkdownBuilder(MarkdownBoldParser).boldMarkdownToSpans("**Ann** listened to **your** voicemail")

        assertEquals("Ann listened to your voicemail", spanned.toString())
        val spans = spanned.getSpans(0, spanned.length, StyleSpan::class.java).sortedBy { spanned.getSpanStart(it) }
        assertEquals(listOf(0 to 3, 16 to 20), spans.map { spanned.getSpanStart(it) to spanned.getSpanEnd(it) })
        assertEquals(Typeface.BOLD, spans.first().style)
    }

    @Test
    fun anUnpairedMarkerStaysInTheTextAndTheSpanFallsOnThePairedOne() {
        // The first ** is followed by a newline and pairs with nothing, so it stays; in "a**\nb
        // c", c sits at index 6, giving the span 6 to 7.
        val spanned = MarkdownBuilder(MarkdownBoldParser).boldMarkdownToSpans("a**\nb **c**")

        assertEquals("a**\nb c", spanned.toString())
        val span = spanned.getSpans(0, spanned.length, StyleSpan::class.java).single()
        assertEquals(6 to 7, spanned.getSpanStart(span) to spanned.getSpanEnd(span))
    }

    @Test
    fun textWithoutMarkersHasNoSpans() {
        // A single asterisk is not a marker, so the text comes back unchanged.
        val spanned = MarkdownBuilder(MarkdownBoldParser).boldMarkdownToSpans("a * b")

        assertEquals("a * b", spanned.toString())
        assertEquals(0, spanned.getSpans(0, spanned.length, StyleSpan::class.java).size)
    }
}
