package com.garmelix.audio.audio

import java.io.File

/**
 * Get Audio PCM file duration  in seconds
 *
 * */
fun File.getAudioDurationForPCM(): Int {
  // Bytes divided by the sample rate, then by 2 bytes per sample, with any partial second dropped.
  // For example, 320000 bytes at 16000 Hz gives 10.
  return this.length().div(PCMAudioPlaybackManager.getSamplingRate()).div(2).toInt()
}

/**
 * Get Audio PCM file path duration  in seconds
 * */
fun String.getAudioDurationForPCMFilePath(): Int {
  return File(this).getAudioDurationForPCM()
}
