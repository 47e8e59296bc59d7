package com.garmelix.fresh.ui.voicemail.list.viewmodel

// Seconds elapsed since this start time in milliseconds.
private fun Long.getResponseTime(): Float {
    val endTime = System.currentTimeMillis()
    val responseTimeMilliSeconds = endTime - this
    // Dividing by 1000.0 keeps fractions, so 1500 ms gives 1.5.
    return (responseTimeMilliSeconds / 1000.0).toFloat()
}
