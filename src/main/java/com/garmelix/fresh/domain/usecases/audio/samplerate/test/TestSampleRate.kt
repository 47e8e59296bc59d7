/*
 * Checks whether audio can be recorded at a given sample rate. It starts a recording thread that
 * writes into a temporary PCM file, then suspends until the handler reports either a first FFT
 * frame or an error. Each handler path completes a shared deferred, stops the thread and deletes
 * the temporary file. Only a successful result stores the rate as the default.
 */
package com.garmelix.fresh.domain.usecases.audio.samplerate.test

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.audio.audio.AudioRecordingHandler
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.fresh.data.repository.samplerate.SampleRate
import com.garmelix.fresh.data.repository.samplerate.SetDefaultSampleRate
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.katemobile.KateMobile
import io.sentry.Sentry
import java.io.File
import kotlinx.coroutines.CompletableDeferred

class TestSampleRate(
    private val setDefaultSampleRate: SetDefaultSampleRate,
    private val mThreadSync: Any = Any(),
) : UseCase<Boolean, SampleRate>() {

    override suspend fun run(sampleRate: SampleRate): Boolean {
        val completableDeferred = CompletableDeferred<Boolean>()

        val testAudioRawFile =
            File.createTempFile(
                "test",
                ".pcm",
                KateMobile.getInstance().externalCacheDir
            )

        // Declared before the handler so its callbacks can stop the thread. It is assigned before
        // start(), so any callback fired by the running thread sees it as non-null.
        var audioRecordingThread: AudioRecordingThread? = null

        // The first captured FFT frame means the sample rate works.
        val audioRecordingHandler = object : AudioRecordingHandler {
            override fun onFftDataCapture(bytes: ByteArray?) {
                // Later frames call complete again, but a completed deferred ignores further
                // values, so the first outcome wins.
                completableDeferred.complete(true)
                audioRecordingThread?.stopRecording()
                testAudioRawFile.delete()
            }

            override fun onRecordingError(cause: Exception) {
                Sentry.captureException(cause)
                FirebaseCrashlytics.getInstance().recordException(cause)
                audioRecordingThread?.stopRecording()
                testAudioRawFile.delete()
                completableDeferred.complete(false)
            }

            override fun onRecordSuccess() {

            }
        }

        val recordingThread = AudioRecordingThread(
            testAudioRawFile.absoluteFile,
            audioRecordingHandler, mThreadSync, { }, sampleRate
        )
        audioRecordingThread = recordingThread
        recordingThread.start()

        val testResult: Boolean = completableDeferred.await()

        if (testResult) {
            setDefaultSampleRate.set(sampleRate)
        }

        return testResult
    }

}
