/*
 * Shows an audio recording described by a Recording parcel, plays the copy fetched from the
 * server, records a new take into a cache temp file under a countdown limit, and uploads that
 * take. The Recording's task aliases decide whether the view model's greeting or name-recording
 * commands run, and the resulting files come back through LiveData into onGetTask and onPostTask,
 * while failures reach onError. Playback is driven by sending PLAY and PAUSE intents to
 * MediaPlayerServiceOld, whose stop event clears the play buttons. Recording runs from a click
 * through checkPermissions, an optional permission request, and startRecord. Every stop, manual or
 * timed, goes through the timer's onFinish, which resets the buttons and releases the recorder.
 */
package com.garmelix.fresh.ui.samplerecording.activity

import android.app.AlertDialog
import android.app.ListActivity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import ch.qos.logback.classic.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.ui.core.BasicActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.samplerecording.viewmodel.SimpleRecordingViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.model.Recording
import com.garmelix.logback.KateLogger
import com.garmelix.media.ExtAudioRecorder
import com.garmelix.mediaplayerservice.MediaPlayerServiceOld
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

class SimpleRecordingActivity : BasicActivity() {

    /**
     * Injected lazily by Koin; its LiveData streams are observed in onCreate and fed by the
     * commands issued below and in saveAudio.
     */
    private val viewModel: SimpleRecordingViewModel by viewModel()

    /**
     * Reuses a resource id value as the request code; onRequestPermissionsResult only acts when
     * the returned code matches it.
     */
    private val PERMISSIONS_REQUEST_CODE = R.id.rec

    /**
     * Created in onCreate only when a Recording was found; startRecord and stopRecording use it
     * with !!, so they depend on that Recording being present.
     */
    private var mCountDownTimer: CountDownTimer? = null
    var mLogger: Logger = LoggerFactory.getLogger(ListActivity::class.java) as Logger
    private lateinit var simpleRecordingActivityProgress: ProgressIndicatorView
    private lateinit var simpleRecordingPlayTemp: ImageView
    private var mIbPlay: View? = null
    private var mIbRec: View? = null
    private var mTvNewRecord: TextView? = null
    /**
     * Last file downloaded or uploaded; hasAudio is true exactly when this is non-null, and it is
     * the file the play button plays.
     */
    private var mCurrentAudioFile: File? = null
    /**
     * Cache file the recorder writes to; a length above zero is what marks an unsent take that can
     * be previewed or sent.
     */
    private var mTempAudioFile: File? = null
    private var mRecording: Recording? = null
    private var mIsRecording: Boolean = false
    /**
     * Set only by a manual stop before onFinish runs, so onFinish can tell a user stop from a
     * time-limit expiry and show the limit dialog only for the latter.
     */
    private var mUserStoppedRec: Boolean = false
    private var mExtAudioRecorder: ExtAudioRecorder? = null
    private var mTvTitle: TextView? = null
    private var mTvTimeLeft: TextView? = null
    private var mTvName: TextView? = null
    /**
     * Filled by checkPermissions with missing permissions; onRequestPermissionsResult requires the
     * result count to equal its size before it records.
     */
    private var mPermissionsToBeAsked: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_recording_r5)
        simpleRecordingActivityProgress = findViewById(R.id.simpleRecordingActivityProgress)
        simpleRecordingPlayTemp = findViewById(R.id.simpleRecordingPlayTemp)

        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        // The progress widget shows or hides itself from the view model's loading events.
        this.viewModel
            .loadingEvent
            .observe(this) {
                simpleRecordingActivityProgress.handleLoadingEvent(it)
            }

        viewModel.viewEvent.observe(this) {
            when (it) {
                is ViewEvent.Error -> onError(it)
                is ViewEvent.Info -> Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
        }
        // Both fetch streams feed onGetTask and both upload streams feed onPostTask; which stream
        // fires depends on the alias checks below and in saveAudio.
        viewModel.onGetGreeting.observe(this) {
            onGetTask(it)
        }
        viewModel.onGetNameRecording.observe(this) {
            onGetTask(it)
        }
        viewModel.onPostNameRecording.observe(this) {
            onPostTask(it)
        }
        viewModel.onPostGreeting.observe(this) {
            onPostTask(it)
        }

        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.r5_white_gallery
                )
            )
        )

        val mCancelFeedback = findViewById<View>(R.id.cancel_feedback)
        // Cancel pauses any playback through the service before closing the screen.
        mCancelFeedback.setOnClickListener {
            startService(
                Intent(
                    this,
                    MediaPlayerServiceOld::class.java
                ).setAction(MediaPlayerServiceOld.PAUSE)
            )
            finish()
        }

        mIbPlay = findViewById(R.id.play)
        mIbRec = findViewById(R.id.rec)

        mTvName = findViewById<View>(R.id.tv_state) as TextView
        mTvTimeLeft = findViewById<View>(R.id.greeting_time_left) as TextView
        mTvTitle = findViewById<View>(R.id.tv_title) as TextView
        mTvNewRecord = findViewById<View>(R.id.tv_record_new) as TextView

        mPermissionsToBeAsked = ArrayList()

        // Saved state is preferred over intent extras so a recreated activity keeps its Recording;
        // finish() does not return from onCreate, so the listener wiring below still runs after
        // it.
        if (this.intent != null) {
            val saved = savedInstanceState ?: this.intent.extras
            if (saved != null) {
                mRecording = saved.getParcelable(RECORDING)

                if (mRecording != null) {
                    setData()
                }
            } else {

                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "Both getIntent().getExtras() and savedInstanceState were null"
                    )
                )
                finish()
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Intent was null"))
            finish()
        }

        mIbPlay!!.setOnClickListener(mOnClickListener)
        mIbRec!!.setOnClickListener(mOnClickListener)
        simpleRecordingPlayTemp.setOnClickListener(mOnClickListener)
        val submitBtn = findViewById<View>(R.id.send_feedback)
        submitBtn.setOnClickListener(mOnClickListener)

        // Defaults to true when never stored; onError writes false when a load fails with empty
        // error text, so later visits skip the fetch until an upload writes true again.
        val hasRecording = Helper.getSetting(
            this,
            getString(R.string.name_recording_uploaded),
            true
        )
        if (hasRecording && mRecording != null) {
            var load = "Loading "
            load += mRecording!!.recordingName

            // The load alias picks the greeting or name-recording fetch; for a recordingName of
            // "Main" the message passed is "Loading Main".
            if (mRecording!!.loadTaskName == HttpTasks.GetGreeting.alias) {
                viewModel.getGreetingCommand(load)
            } else {
                viewModel.getNameRecordingCommand(load)
            }
        }
        if (mRecording != null) {
            // maxRecordingTime is in seconds, so 30 becomes 30000 ms, and the timer ticks every
            // 250 ms.
            val csecondsTotal = (mRecording!!.maxRecordingTime * 1000).toLong()
            mCountDownTimer = object : CountDownTimer(csecondsTotal, 250) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 29750 ms left shows 29 and the label reads 0
                    // during the final second.
                    val seconds = (millisUntilFinished / 1000).toInt()
                    mTvTimeLeft!!.text = seconds.toString()
                }

                // Also invoked directly by stopRecording and by the send button, so this is the
                // single place where the buttons are reset and the recorder is released.
                override fun onFinish() {
                    mIsRecording = false
                    mIbRec!!.isActivated = false
                    mIbPlay!!.isActivated = false
                    simpleRecordingPlayTemp.visibility = View.VISIBLE
                    simpleRecordingPlayTemp.isActivated = false
                    cleanupRecorder()
                    if (!mUserStoppedRec) {
                        displayRecordingComplete()
                    }
                    // Cleared so the next expiry of the timer counts as a time limit again.
                    mUserStoppedRec = false
                }
            }
        }
        // When the service reports playback stopped, both play buttons return to their idle look.
        MediaPlayerServiceOld.getOnPlayerStop().observe(this) {
            onPlayerStop(
                it
            )
        }
    }

    /**
     * The value is ignored; any stop event deactivates both play buttons.
     */
    internal fun onPlayerStop(voicePlayerStop: Boolean?) {
        simpleRecordingPlayTemp.isActivated = false
        mIbPlay?.isActivated = false
    }

    /**
     * Only the first non-empty file while the play button is hidden is kept; once the button is
     * visible, later files leave mCurrentAudioFile unchanged. An empty file only produces a toast.
     */
    internal fun onGetTask(file: File) {
        if (file.length() > 0) {
            if (mIbPlay!!.visibility != View.VISIBLE) {
                mIbPlay!!.visibility = View.VISIBLE
                mTvName!!.text = mRecording!!.recordingExists
                mCurrentAudioFile = file
            }
        } else {
            Toast.makeText(
                applicationContext, "No recording found.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * After a successful upload the uploaded file becomes the current audio, the temp take is
     * dropped, the flag read in onCreate is set to true, and the screen is left via onBackPressed.
     */
    internal fun onPostTask(file: File) {
        mTvTimeLeft!!.text = mRecording!!.maxRecordingTime.toString()
        mTempAudioFile = null
        mCurrentAudioFile = file

        Helper.saveSettingImmediately(
            this,
            getString(R.string.name_recording_uploaded),
            true
        )
        Toast.makeText(
            applicationContext, "Recording Saved!",
            Toast.LENGTH_LONG
        ).show()

        onBackPressed()
    }

    /**
     * File events arrive through LiveData observers, which deliver only once the activity is
     * started, so when called from onCreate hasAudio is false and the not-exists text shows.
     */
    private fun setData() {
        mTvTitle!!.text = String.format(
            getString(R.string.recording_title),
            mRecording!!.recordingName
        )
        mTvNewRecord!!.text = String.format(
            getString(R.string.record_new),
            mRecording!!.recordingName
        )
        mTvTimeLeft!!.text = mRecording!!.maxRecordingTime.toString()
        mTvName!!.text = if (hasAudio()) mRecording!!.recordingExists else mRecording!!.recordingDoesNotExist

        if (hasAudio()) {
            mIbPlay!!.visibility = View.VISIBLE
        }
    }

    /**
     * Registers this screen as the app's current activity while resumed; onPause clears it again.
     */
    override fun onResume() {
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A result count that differs from the asked list is ignored; one denial shows a toast and
        // stops, and only all grants start recording.
        if (requestCode == PERMISSIONS_REQUEST_CODE && grantResults.size == mPermissionsToBeAsked!!.size) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this, getString(R.string.permissions_were_not_granted),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            //if we got to the point, everything seems good.
            startRecord()
        }
    }

    private fun hasAudio(): Boolean {
        return mCurrentAudioFile != null
    }

    /**
     * The save alias picks the greeting or name-recording upload, and the response comes back
     * through onPostTask.
     */
    private fun saveAudio() {
        if (mTempAudioFile != null && mTempAudioFile!!.path.isNotEmpty()) {
            if (mRecording!!.saveTaskName == HttpTasks.SaveGreeting.alias) {
                viewModel.postGreetingCommand(mTempAudioFile!!)
            } else {
                viewModel.postNameRecordingCommand(mTempAudioFile!!)
            }
        }
    }

    /**
     * mUserStoppedRec is set before onFinish so no time-limit dialog appears, and cancel comes
     * first so the timer cannot call onFinish a second time.
     */
    private fun stopRecording() {
        mIsRecording = false
        mUserStoppedRec = true
        mCountDownTimer!!.cancel()
        mCountDownTimer!!.onFinish()
    }

    /**
     * One listener serves all four buttons and dispatches on the view id.
     */
    private val mOnClickListener: KateOnClickListener = object : KateOnClickListener() {
        override fun onClick(v: View) {
            super.onClick(v)

            when (v.id) {
                R.id.play -> {
                    if (hasAudio()) {
                        // An active recording is stopped before playback so recording and playback
                        // do not run together.
                        if (mIbRec != null && mIbRec!!.isActivated) {
                            stopRecording()
                        }

                        simpleRecordingPlayTemp.isActivated = false
                        changeAudioPlayback(mCurrentAudioFile, mIbPlay)
                    }
                }

                R.id.rec -> {
                    if (mIsRecording) {
                        stopRecording()
                    } else {
                        simpleRecordingPlayTemp.isActivated = false
                        if (mIbPlay != null) {
                            mIbPlay!!.isActivated = false
                        }
                        stopAudioPlayback()

                        // With no take yet (null or empty file) a fresh temp file is created;
                        // otherwise the user confirms, and Ok keeps mTempAudioFile and records
                        // into its path again.
                        if ((mTempAudioFile?.length() ?: 0L) < 1L) {
                            //create a temp file
                            try {
                                mTempAudioFile = File.createTempFile(
                                    "temp3gp", ".3ga",
                                    cacheDir
                                )
                            } catch (e: IOException) {
                                // If the temp file cannot be created nothing is recorded and
                                // permissions are not checked.
                                e.printStackTrace()
                                return
                            }

                            checkPermissions()
                        } else {
                            val recafb =
                                AlertDialog.Builder(this@SimpleRecordingActivity).setMessage(
                                    "Your previous recording will be lost."
                                )
                                    .setCancelable(false)
                                    .setPositiveButton(
                                        "Ok"
                                    ) { _, _ -> checkPermissions() }
                                    .setNegativeButton("Cancel", null)
                            recafb.create().show()
                        }
                    }
                }

                R.id.send_feedback -> {

                    // Sending needs a non-empty take; a running recording is first stopped with
                    // the same steps as stopRecording so the file is complete before upload.
                    if ((mTempAudioFile?.length() ?: 0L) > 0L) {
                        if (mIsRecording) {
                            mIsRecording = false
                            mUserStoppedRec = true
                            mCountDownTimer!!.cancel()
                            mCountDownTimer!!.onFinish()
                        }


                        saveAudio()
                    }
                }
                R.id.simpleRecordingPlayTemp -> {

                    // Previews the unsent take, stopping any active recording and deactivating the
                    // server-copy play button first.
                    if ((mTempAudioFile?.length() ?: 0L) > 0L) {
                        if (mIbRec != null && mIbRec!!.isActivated) {
                            stopRecording()
                        }

                        mIbPlay?.isActivated = false
                        changeAudioPlayback(mTempAudioFile, simpleRecordingPlayTemp)
                    }
                }
            }
        }
    }

    /**
     * An activated button means its file is playing, so a click pauses; otherwise the button is
     * activated and audioFile must be non-null to start.
     */
    private fun changeAudioPlayback(audioFile: File?, button: View?) {
        if (button != null && button.isActivated) {
            button.isActivated = false
            stopAudioPlayback()
        } else {
            button?.isActivated = true
            startAudioPlayback(audioFile!!)
        }
    }

    /**
     * The service receives the absolute path in the "file" extra together with the PLAY action.
     */
    private fun startAudioPlayback(file: File) {
        startService(
            Intent(this, MediaPlayerServiceOld::class.java).putExtra(
                "file",
                file.absolutePath
            ).setAction(MediaPlayerServiceOld.PLAY)
        )
    }

    private fun stopAudioPlayback() {
        startService(
            Intent(this, MediaPlayerServiceOld::class.java)
                .setAction(MediaPlayerServiceOld.PAUSE)
        )
    }

    /**
     * Missing permissions are requested and recording resumes in onRequestPermissionsResult; if
     * none are missing, recording starts at once.
     */
    private fun checkPermissions() {
        for (permission in AudioRecordingThread.PERMISSIONS_NEEDED) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionsToBeAsked!!.add(permission)
            }
        }

        if (mPermissionsToBeAsked!!.size > 0) {
            requestPermissions(
                mPermissionsToBeAsked!!.toTypedArray<String>(),
                PERMISSIONS_REQUEST_CODE
            )
        } else {
            startRecord()
        }
    }

    /**
     * The output path is set before prepare and start, and the timer starts together with the
     * recorder so the limit and the recording begin together.
     */
    private fun startRecord() {
        mUserStoppedRec = false
        mExtAudioRecorder = ExtAudioRecorder.getInstanse(false)
        mExtAudioRecorder!!.setOutputFile(mTempAudioFile!!.absolutePath)
        mExtAudioRecorder!!.prepare()
        mExtAudioRecorder!!.start()
        mCountDownTimer!!.start()
        mIsRecording = true
        mIbRec!!.isActivated = true
    }


    /**
     * Only errors whose cause is a LegacyRestError are handled; any other error event passes
     * without feedback.
     */
    fun onError(error: ViewEvent.Error) {
        if (error.exception.cause is LegacyRestError) {

            val backgroundData = (error.exception.cause
                    as LegacyRestError).backgroundData

            try {
                // A locked or expired-session message hands the text to LockedAccountLogoutService
                // without a dialog, and return@let skips straight to backgroundData.empty().
                backgroundData.let { data ->
                    if (data.hasError()) {
                        FirebaseCrashlytics.getInstance()
                            .log("${LCAT}_processFinish Error on ${data.task}: ${data.error}")

                        //special cases
                        if (data.error.contains("locked") || data.error.contains("expired or otherwise become invalid")) {
                            val i = Intent(this, LockedAccountLogoutService::class.java)
                                .putExtra("error_notice", data.error)
                            startService(i)
                            return@let
                        }

                        // This fallback title is used only for the HTML dialog; the plain-text
                        // dialog always uses "Error".
                        val errorTitle = data.errorType ?: "Error"

                        if (data.error != null && data.error != "") {
                            KateLogger.debug(mLogger, LCAT + "_" + data.task, data.error)
                            val errorDialog = AlertDialog.Builder(this)
                            // HTML error bodies are rendered in a WebView inside the dialog; plain
                            // text gets a button labelled from the data that can close the task
                            // when isNeedToExit is set.
                            if (data.error.contains("DOCTYPE html")) {

                                errorDialog
                                    .setTitle(errorTitle)
                                    .setCancelable(false)
                                    .setNegativeButton("Dismiss", null)

                                val webView = WebView(this)
                                webView.loadDataWithBaseURL(
                                    null,
                                    data.error,
                                    "text/html",
                                    "UTF-8",
                                    null
                                )
                                errorDialog.setView(webView)

                            } else {
                                val btnText =
                                    if (data.hasButtonText()) data.buttonText else "Dismiss"

                                errorDialog
                                    .setTitle("Error")
                                    .setMessage(data.error)
                                    .setCancelable(false)
                                    .setNegativeButton(btnText) { _, _ ->
                                        if (data.isNeedToExit && !this.isFinishing) finishAndRemoveTask()
                                    }
                            }
                            val alert = errorDialog.create()
                            // Showing a dialog on a finishing activity is skipped.
                            if (!isFinishing) {
                                alert.show()
                            }
                        } else {
                            // Empty error text only records that no uploaded recording exists and
                            // returns, which also skips backgroundData.empty().
                            Helper.saveSetting(
                                this,
                                getString(R.string.name_recording_uploaded),
                                false
                            )
                            return
                        }
                    }
                }
                // Clears the error data once it has been handled on the non-returning paths.
                backgroundData.empty()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            } catch (e: IOException) {
                // IOException is only logged under this screen's tag; JSONException only prints
                // its stack trace.
                KateLogger.error(
                    mLogger, "${LCAT}_Process_finish",
                    "Could not open audio stream for playback."
                            + "(throwable of class " + e.javaClass.toString() + ")"
                )
            }
        }
    }

    /**
     * The recorder is stopped, released and reset only while in RECORDING state; otherwise it is
     * left as is.
     */
    private fun cleanupRecorder() {
        if (mExtAudioRecorder != null) {
            if (mExtAudioRecorder!!.state === ExtAudioRecorder.State.RECORDING) {
                mExtAudioRecorder!!.stop()
                mExtAudioRecorder!!.release()
                mExtAudioRecorder!!.reset()
                //show that recording is not in progress anymore
                mIbRec!!.isActivated = false
            }
        }
    }

    /**
     * Names the recording in a dialog shown only when the timer, not the user, ended the take, and
     * not while finishing.
     */
    private fun displayRecordingComplete() {
        val alertBuilder: AlertDialog.Builder
        val alert: AlertDialog
        if (!isFinishing) {
            alertBuilder = AlertDialog.Builder(this)
            alertBuilder
                .setMessage(
                    "Recording has stopped due to time limit on "
                            + mRecording!!.recordingName
                )
                .setCancelable(false)
                .setNegativeButton("Ok", null)
            alert = alertBuilder.create()
            alert.show()
        }
    }


    /**
     * Stores the Recording under the same key as the intent extra, so onCreate restores it from
     * either source.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(RECORDING, mRecording)
    }

    /**
     * Leaving the screen ends an active recording through the manual stop path, so no time-limit
     * dialog appears, and pauses any playback.
     */
    override fun onStop() {
        super.onStop()

        if (mIbRec?.isActivated == true) {
            stopRecording()
        }
        stopAudioPlayback()
        simpleRecordingPlayTemp.isActivated = false

        if (mIbPlay != null) {
            mIbPlay!!.isActivated = false
        }
    }

    companion object {

        private const val LCAT = "SimpleRecordingActivity"
        /**
         * Key shared by the intent extra that starts this screen and the saved instance state.
         */
        const val RECORDING = "recording"
    }
}
