/*
 * Makes the links in a TextView clickable while keeping the text's own look. setup turns on link
 * movement and copies the current text into a new Spannable. It swaps each URLSpan for a subclass
 * that draws nothing special, so no underline or link colour appears, then sets the text back and
 * turns off the tap highlight.
 */
package com.garmelix.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

public final class TextViewLinkMovementStyle {

    public static void setup(final TextView aTextView) {
        aTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the spans in the text present now are swapped, so setup must run after the text is
        // set; text set later keeps the default link style.
        final Spannable linkSpannable = new SpannableString(aTextView.getText());
        final URLSpan[] urls = linkSpannable.getSpans(0, linkSpannable.length(), URLSpan.class);

        for (URLSpan urlSpan : urls) {
            final int start = linkSpannable.getSpanStart(urlSpan);
            final int end = linkSpannable.getSpanEnd(urlSpan);
            linkSpannable.removeSpan(urlSpan);
            // The replacement keeps the original URL and range, so clicks still open the same
            // target.
            linkSpannable.setSpan(new CustomURLSpan(urlSpan.getURL()), start, end, 0);
        }

        aTextView.setText(linkSpannable);

        aTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private static final class CustomURLSpan extends URLSpan {

        private CustomURLSpan(String aUrl) {
            super(aUrl);
        }

        @Override
        public void updateDrawState(TextPaint aTextPaint) {
            // intentionally empty to keep the text style as is
        }

    }

}
