/*
 * Name passed to createAudioFile for the temporary file that holds the downloaded greeting.
 */
package com.garmelix.fresh.data.v2api.greeting

const val GREETING_FILE_NAME = "GREETING_FILE"
