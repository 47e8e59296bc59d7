/*
 * Exception type that carries only a message string.
 */
package com.garmelix.audio.audio

class AudioRecrodIsSilencedException(string: String): Exception(string)
