/*
 * File name passed to createAudioFile for the downloaded greeting.
 */
package com.garmelix.fresh.data.repository.greeting

const val GREETING_FILE_NAME = "GREETING_FILE"
