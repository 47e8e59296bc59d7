package com.garmelix.utils.statistics

import com.garmelix.katemobile.KateMobile
import com.garmelix.utils.AggregatedStatisticsLogging

/**
 * Counts a tap on the details screen's large play/pause button under "voicemail_details.play_pause"
 * in the aggregated statistics, which are sent with the other track-click counters.
 */
fun trackVoiceMailDetailPlayPauseStatistics() {
    AggregatedStatisticsLogging.getInstance(KateMobile.getInstance())
        .appendIntValue("voicemail_details", "play_pause")
}
