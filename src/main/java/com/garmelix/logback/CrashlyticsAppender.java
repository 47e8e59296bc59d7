/*
 * Sends Logback events to Firebase Crashlytics as one text line, prefixed with a numeric level
 * code and the event's first marker. setEncoder must be called before start, because start will
 * not run the appender without an encoder that has a layout.
 */
package com.garmelix.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsAppender extends AppenderBase<ILoggingEvent> {
    private PatternLayoutEncoder encoder;

    public void start() {
        if (this.encoder == null || this.encoder.getLayout() == null) {
            addError("No layout set for the appender named ["+name+"].");
        } else {
            super.start();
        }
    }

    protected void append(ILoggingEvent iLoggingEvent) {
        if (!isStarted()) {
            return;
        }
        FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
        int proxy=2; // verbose
        // TRACE through ERROR map to 2 through 6, and any other level keeps 2.
        switch (iLoggingEvent.getLevel().levelInt){
            case Level.TRACE_INT: proxy=2; break;
            case Level.DEBUG_INT: proxy=3; break;
            case Level.INFO_INT: proxy=4; break;
            case Level.WARN_INT: proxy=5; break;
            case Level.ERROR_INT: proxy=6; break;
        }
        // A WARN event with marker Net and message timeout becomes "5 Net timeout"; without a
        // marker the middle part is empty, which leaves two spaces. The raw message is sent,
        // without argument substitution.
        fc.log(proxy + " " + (iLoggingEvent.getMarkers() == null || iLoggingEvent.getMarkers().isEmpty() ? "" : iLoggingEvent.getMarkers().get(0).toString()) + " " + iLoggingEvent.getMessage());
    }

    public void setEncoder(PatternLayoutEncoder patternLayoutEncoder) {
        this.encoder = patternLayoutEncoder;
    }
}
