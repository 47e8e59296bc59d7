package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.ContextMenu
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.Contact
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.mediaplayerservice.isMediaPlayerCompleted
import com.garmelix.utils.CallReceiver

import java.io.File
import java.util.ArrayList
import java.util.Locale

class VoiceMailsActivity : AppCompatActivity(), SensorEventListener, KVM_AdapterInterface,
    ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    companion object {
        private val LCAT = VoiceMailsActivity::class.java.simpleName
        private val CONTACT_CHOOSER_REQUEST = 11
    }

    private var mAlertDialog: android.app.AlertDialog? = null
    private var mContactListAdapter: ContactListAdapter? = null
    private var mStoppedByUser: Boolean = false
    private var mFadeScreenView: View? = null
    private var mSlMessages: SwipeRefreshLayout? = null
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private var mWakeLock: PowerManager.WakeLock? = null
    private var mRvContacts: RecyclerView? = null
    private var mTvEdit: TextView? = null
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null
    private var mUseCache = false
    private lateinit var activityVoiceMailsSendButton: TextView
    private var log: Logger? = null
    private val kate = KateMobile.getInstance()

    override fun onSaveInstanceState(outState: Bundle) {
        KateLogger.debug(log, "${LCAT}_onSomething", "SaveInstanceState")
        // Stores the id of the playing message; the value is null when nothing is playing.
        outState.putString(
            "CURRENTLY_PLAYING_VOICE_MESSAGE_ID",
            MediaPlayerService.getCurrentMessage()?.uniqueId
        )
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        KateLogger.debug(log, "${LCAT}_onSomething", "Destroy")
        // These settings and temp files are cleared on every destroy, including one caused by a
        // configuration change.
        Helper.removeSetting(this, "volumeControlStream")
        Helper.removeSetting(this, "audioMode")
        Helper.clearOldLogs()
        Helper.removeCounters(this)
        Helper.rmTempPics("")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onNewIntent does not replace getIntent(), so the flag is copied onto the current intent
        // for later reads; other relaunches just re-sort.
        if (intent.hasExtra("from_notif")) {
            getIntent().putExtra("from_notif", 1)
        } else {
            getViewModel().sortMessages()
        }
    }

    override fun onBackPressed() {
        mStoppedByUser = true
        KateLogger.debug(log, LCAT, "onBackPressed " + localClassName)
        val rootActivity = kate.rootActivity

        // The confirmation is only shown when this activity is the root or no root is recorded;
        // otherwise back behaves normally.
        if (rootActivity == null || rootActivity == this) {
            // The setting is stored as a string, and a missing value counts as "false" (any case),
            // which shows the dialog. Checking the box stores "true", so later back presses exit
            // without asking.
            if (Helper.getSetting(
                    this,
                    getString(R.string.exit_confirmation),
                    "false"
                ).equals("false", true)
            ) {
                val dialogView = View.inflate(
                    this,
                    R.layout.dialog_exit_confirmation,
                    null
                )
                val cb = dialogView.findViewById(R.id.exit_confirmation_chk) as CheckBox
                cb.setOnCheckedChangeListener { compoundButton, b ->
                    if (b)
                        Helper.saveSetting(this, getString(R.string.exit_confirmation), "true")
                    else
                        Helper.saveSetting(this, getString(R.string.exit_confirmation), "false")
                }
                val builder = android.app.AlertDialog.Builder(this)
                builder.setView(dialogView)
                val alert = builder.create()
                val btnYes = dialogView.findViewById(R.id.exitConfirm) as Button
                btnYes.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)
                        cleanUpMediaPlayer()
                        if (!isFinishing) {
                            if (alert.isShowing) {
                                alert.dismiss()
                            }
                        }
                        if (kate.snapshots != null)
                            kate.snapshots!!.clear()
                        super@VoiceMailsActivity.onBackPressed()
                    }
                })
                val btnNo = dialogView.findViewById(R.id.exitCancel) as Button
                btnNo.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)
                        if (!isFinishing && alert.isShowing) {
                            alert.dismiss()
                        }
                    }
                })
                alert.show()
                // The dialog view gets a parent only once show() has run, so the frame two levels
                // up is made transparent after show(), not before.
                val viewGroup = dialogView.parent.parent as View
                viewGroup.setBackgroundResource(R.color.webley_transparent)
            } else {
                cleanUpMediaPlayer()
                super.onBackPressed()
                if (kate.snapshots != null)
                    kate.snapshots!!.clear()
            }
        } else {
            super.onBackPressed()

        }
    }

    private fun onError(error: ViewEvent.Error) {
        // Only LegacyRestError causes get dialog handling; any other error shows a toast, and only
        // if its message is not blank.
        if (error.exception.cause is LegacyRestError) {
            val backgroundData = (error.exception.cause as LegacyRestError).backgroundData

            if (backgroundData.hasError()) {
                FirebaseCrashlytics.getInstance().log("${LCAT}_processFinish Error on ${backgroundData.task}: ${backgroundData.error}")

                // A sendAudio failure is shown with this fixed text instead of the server's.
                if (backgroundData.task == "sendAudio") {
                    backgroundData.setError("Message failed to sent at this time. Please try sending again.", -1)
                }

                // getPhoto and tracking tasks, and errors with empty text, are only logged, never
                // shown.
                if (backgroundData.task != "getPhoto"
                    && !backgroundData.task.contains("track")
                    && backgroundData.error.isNotEmpty()
                ) {

                    if (backgroundData.task == "listVM") {
                        // A failed listVM stops the pull-to-refresh spinner, which would otherwise
                        // spin forever.
                        mSlMessages!!.isRefreshing = false
                    }

                    // Locked or invalidated accounts are handed to the logout service instead of
                    // getting a dialog.
                    if (backgroundData.error!!.contains("locked") || backgroundData.error!!.contains("expired or otherwise become invalid")) {
                        startService(
                            Intent(
                                this@VoiceMailsActivity,
                                LockedAccountLogoutService::class.java
                            ).putExtra("error_notice", backgroundData.error)
                        )
                    } else {

                        var errorType: String? = backgroundData.errorType

                        val dismissText = "Dismiss"
                        if (errorType == null) {
                            errorType = getString(R.string.error_type_generic)
                        }

                        KateLogger.debug(
                            log,
                            "${LCAT}_${backgroundData.task}",
                            backgroundData.error
                        )
                        val builder = android.app.AlertDialog.Builder(this)

                        // HTML error bodies are rendered in a WebView, not shown as raw markup.
                        if (backgroundData.error!!.contains("DOCTYPE html")) {
                            builder.setTitle(errorType)
                                .setCancelable(false)
                                .setNegativeButton(dismissText, null)
                            val webViewErrorMsg =
                                android.webkit.WebView(this@VoiceMailsActivity)
                            webViewErrorMsg.loadData(
                                backgroundData.error,
                                "text/html",
                                null
                            )
                            builder.setView(webViewErrorMsg)
                        } else {
                            val errorReason = backgroundData.error!!
                            // Host lookup failures get a plain network message; the match ignores
                            // case.
                            val msg =
                                if (errorReason.lowercase(Locale.getDefault())
                                        .contains("unable to resolve host")
                                ) {
                                    "It appears the network connection has gone away"
                                } else {
                                    errorReason
                                }

                            // The server may supply the button label; otherwise "Dismiss". The
                            // button finishes the activity only when isNeedToExit is set.
                            val positiveButtonText = if (backgroundData.hasButtonText()) {
                                backgroundData.buttonText
                            } else {
                                dismissText
                            }
                            builder.setTitle(errorType)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton(positiveButtonText) { dialog, id ->
                                    if (backgroundData.isNeedToExit && !isFinishing) {
                                        finish()
                                    }
                                }

                        }
                        // Only one error dialog at a time: a new error is dropped while one is
                        // showing or the activity is finishing, even though its builder was
                        // already filled.
                        if (mAlertDialog != null && (mAlertDialog!!.isShowing || isFinishing)) {
                            return
                        }
                        mAlertDialog = builder.create()

                        if (!isFinishing && mAlertDialog != null) {
                            mAlertDialog!!.show()
                        }
                    }
                } else {
                    KateLogger.debug(log, LCAT + backgroundData.task, backgroundData.error)
                }
            }
        } else {
            if (!error.exception.localizedMessage.isNullOrBlank()) {
                Toast.makeText(this, error.exception.localizedMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    fun onProfilePhoto(file: File) {
        // Runs only once the activity is resumed, so adapters are not touched while it is in the
        // background.
        lifecycleScope.launchWhenResumed {
            if (mKateMessageListAdapter != null) {
                mKateMessageListAdapter!!.updateProfilePhoto(file)
                onPause()
                onResume()
            }
            if (mContactListAdapter != null) {
                mContactListAdapter!!.updateProfilePhoto(file)
            }

        }
    }

    fun onDataForSortingByInitialSeeding(taggedMessages: TaggedMessages) {
        Helper.sortContacts()
        sortByInitialSeeding(taggedMessages)
    }

    fun onSendAudio(result: SendAudioRequest) {
        // Each finished send deselects its message. Once the selection is empty, the forwarding UI
        // is reset and one toast is shown. Otherwise the next selected message is forwarded, so a
        // multi-message send runs one message at a time. messageId must be non-null.
        mKateMessageListAdapter!!.deselect(result.messageId!!)

        if (mKateMessageListAdapter!!.selectionTracker.selection.size() == 0) {
            mContactListAdapter!!.selectedData.clear()
            mFadeScreenView!!.visibility = View.GONE
            ll_multiple_contacts_forwarding.visibility = View.GONE
            mRvContacts!!.scrollToPosition(0)
            setEditing(false)
            mTvEdit!!.text = getString(R.string.select)
            removeVMOptionsBar()
            Toast.makeText(
                this,
                getString(R.string.messages_were_sent),
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            forwardMessage(mKateMessageListAdapter!!.selectedMessage.first())
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Proximity reading: the wake lock is held only while audio plays and the reading is under
        // 5; any other reading, or no playback, releases it. The isHeld checks keep acquire and
        // release paired when events repeat the same state. setupWakeLock must have run before the
        // first event.
        val distance = event.values[0]
        if (mediaPlayerIsPlaying() && distance < 5) {
            if (!mWakeLock!!.isHeld) {
                mWakeLock!!.acquire()
            }
        } else {
            if (mWakeLock!!.isHeld) {
                // This will turn the screen back on
                mWakeLock!!.release()
            }
        }
    }


    private fun setupWakeLock() {
        // Fallback level, used only when the reflective lookup below throws. Any Throwable is
        // swallowed, so a lock is always created.
        var field = 0x00000020
        try {
            field = PowerManager::class.java.javaClass.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        } catch (ignored: Throwable) {
        }

        mWakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(field, LCAT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On cancel the cache is off and the screen is rebuilt; on success the cache is kept and
        // only a re-sort runs.
        if (requestCode == 12399 && resultCode == Activity.RESULT_CANCELED) {
            mUseCache = false
            cleanUpMediaPlayer()
            refreshScreen()
        }

        if (requestCode == 12399 && resultCode == Activity.RESULT_OK) {
            mUseCache = true
            getViewModel().sortMessages()
        }

        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            cleanUpMediaPlayer()
            refreshScreen()
        }

        if (requestCode == CONTACT_CHOOSER_REQUEST && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, data must be present; the bundle or list may be null and is passed on
            // as-is.
            val returnedBundle = data!!.getBundleExtra("selected_contacts")
            val selectedList =
                returnedBundle?.getSerializable("contacts") as ArrayList<Contact>?
            mContactListAdapter!!.addSelected(selectedList)

            // Send is visible only with at least one selected contact; INVISIBLE keeps its layout
            // space.
            activityVoiceMailsSendButton.visibility =
                if (mContactListAdapter!!.selectedData.size > 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
    }

    override fun playAudio(kvm: MessageMetadata) {
        // The second argument is true when the last playback completed or a different message was
        // chosen.
        MediaPlayerService
            .playAudioWithAutoPlaySupport(kvm, isMediaPlayerCompleted() || hasMessageChanged(kvm))

        if (mKateMessageListAdapter != null)
            // The highlighted row comes from the service's current message after the call, not
            // from kvm.
            mKateMessageListAdapter!!.setActive(MediaPlayerService.getCurrentMessage()?.uniqueId)

        MediaPlayerService.prepareForAutoplayNextUrgentOrUnreadVoiceMails();
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        mKateMessageListAdapter!!.setIdle(true)
        Log.d("test997", "CREATED: " + mKateMessageListAdapter!!.longClickMessageId)
        // longClickMessageId must match an item in the adapter, or the !! below throws.
        val selectedKVM = mKateMessageListAdapter!!.getItemById(
            mKateMessageListAdapter!!.longClickMessageId
        )
        if (selectedKVM!!.contact != null)
            menu.setHeaderTitle(selectedKVM.contact!!.contactName)
        else
            menu.setHeaderTitle(selectedKVM.source)
        // Confidential messages get only Delete (id 9); others get Mark Unread (id 1) plus
        // folder-specific items. Cancel (id 6) is always added.
        if (selectedKVM.confidential) {
            menu.add(0, 9, 0, "Delete")
        } else {
            menu.add(0, 1, 0, "Mark Unread")
            addMenuButtonsDependingOnCurrentFolder(menu)
        }
        menu.add(0, 6, 0, "Cancel")
        v.setBackgroundResource(R.color.webley_transparent)
    }
}
