package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView

// This file holds part of the CreateVoiceMailFragment class. This part handles
// the loading and sorting of contacts and contact groups into the recipient
// adapter, the reaction to error and info events, processing of tagged
// messages, and the incoming call listener callbacks.
// Members used here but declared elsewhere in the class:
//   private fun onMostFrequentChanged()
//   private fun sortArrayListContact(cons: List<*>)
class CreateVoiceMailFragment(
    private var contactRepository: SelectedContactRepository,
    private val mKate: KateMobile
) : BasicFragment<CreateVoiceMailNavEvents>(), TokenCompleteTextView.TokenListener<ContactRelatedData>,
    View.OnClickListener, CallReceiver.IncomingCallListener {
    private var mTask = CreateVoiceMailMode.NEW
    private var mTabs: ArrayList<String?>? = null
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null

    private var mWasPaused = false
    private var mCdwSendTask: CountDownTimer? = null
    private var mAudioSending = false
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
    private var mKateNumbers: MutableList<String?>? = null
    private var mRecording = false
    private var slowsend_alert: AlertDialog? = null

    private lateinit var new_vm_rec: ImageView
    private lateinit var send_new_vm: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var new_vm_to: CustomTokenCompleteTextView

    /**
     * Called from the call receiver, which can fire after the fragment is detached, so views are
     * touched only while it is added.
     */
    override fun onIncomingCallStarted(context: Context) {
        if (!isAdded) {
            return
        }
        Log.d("call", "started")
        // Clicking the record or play/pause button, rather than stopping the recorder or player
        // directly, lets those click handlers update the UI and state as on a user tap. Recording
        // takes priority; playback is paused only when not recording.
        if (mRecording) {
            new_vm_rec.performClick()
        } else {
            if (mPCMAudioPlaybackManager != null) {
                if (mPCMAudioPlaybackManager!!.isPlaying) {
                    createVoiceMailPlayPauseButton.performClick()
                }
            }
        }
    }

    override fun onIncomingCallEnded(context: Context) {
    }

    /**
     * The first element of the pair holds the contact groups and the second the contacts.
     */
    internal fun onContactsAndContactGroups(result: Pair<List<ContactGroupResponse>, List<ContactResponse>>) {
        val contactList = result.first
        val contactResponseList = result.second

        sortArrayListContact(contactList)

        if (mTabs == null) {
            mTabs = ArrayList()
        }

        // The "Groups" tab is put first and only once, so repeated loads do not add duplicates.
        if (contactList.isNotEmpty()) {
            if (!mTabs!!.contains("Groups")) {
                mTabs!!.add(0, "Groups")
            }

        }

        // When seed numbers are present they decide the most-frequent order; otherwise the stored
        // selection history does.
        if (this.mKateNumbers != null) {
            sortByInitialSeeding(contactResponseList, contactList)
        } else {
            sortContactsBasedOnMostClicked(contactResponseList, contactList)
        }
    }

    internal fun onError(viewError: ViewEvent?) {
        if (viewError is ViewEvent.Error) {
            // Re-enables sending so the user can retry after a failure.
            this.send_new_vm.isEnabled = true
            // The text shown comes from the current mode, not from the event: FORWARD gets the
            // forwarding failure string, every other mode the general one.
            val errorMessage: String = getErrorMessageIfBlank()

            FirebaseCrashlytics.getInstance()
                .log(CreateVoiceMailConstants.LCAT + "_processFinish Error on : " + errorMessage)

            if (errorMessage.contains("locked")
                || errorMessage.contains("expired or otherwise become invalid")
            ) {
                requireActivity().startService(
                    Intent(
                        requireActivity(),
                        LockedAccountLogoutService::class.java
                    ).putExtra("error_notice", errorMessage)
                )
            } else if (errorMessage.isNotEmpty() && errorMessage != "Task Cancelled") {

                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(errorMessage)
                    .setCancelable(true)
                    .setNegativeButton("Ok", null)

                val alert = builder.create()

                // A still-visible slow-send dialog is closed first so two dialogs do not stack.
                if (slowsend_alert != null) {
                    if (slowsend_alert!!.isShowing) {
                        slowsend_alert!!.dismiss()
                    }

                }
                alert.show()

                // Stops the send countdown and clears the sending and paused flags, so the next
                // send starts from a clean state.
                mCdwSendTask?.cancel()
                mAudioSending = false
                mWasPaused = false

                // The message view can only be looked up after show(), when the dialog layout is
                // in place.
                val messageText = alert.findViewById<View>(android.R.id.message) as TextView
                messageText.gravity = Gravity.CENTER

            }
        } else if (viewError is ViewEvent.Info) {
            showInfo(viewError.message)
        }

    }

    private fun getErrorMessageIfBlank(): String {
        return if (mTask == CreateVoiceMailMode.FORWARD) {
            getString(R.string.message_fail_to_sent_forwarding)
        } else {
            getString(R.string.sorry_problem_to_sent)
        }
    }

    internal fun onReplying(result: Boolean) {

    }

    /**
     * The adapter list keeps a fixed order: groups, then contacts, then unique email contacts.
     */
    private fun loadMergedContactsToAdapter(contactGroupResponse: List<ContactGroupResponse>) {
        var contactsAndOtherContacts: MutableList<ContactRelatedData>

        Helper.sortContacts()

        contactsAndOtherContacts = ArrayList<ContactRelatedData>()
        contactsAndOtherContacts.addAll(contactGroupResponse)
        contactsAndOtherContacts.addAll(mKate.kate_contacts)
        contactsAndOtherContacts.addAll(mKate.email_contacts_unique)
        mAdapter!!.setAllContacts(contactsAndOtherContacts)
    }

    private fun sortByInitialSeeding(
        contactResponses: List<ContactResponse>,
        contactGroupResponse: List<ContactGroupResponse>
    ) {
        val sortedContacts: MutableList<ContactRelatedData> = ArrayList<ContactRelatedData>()

        // Order follows mKateNumbers. A seed is compared with "first last" and takes only its
        // first matching contact. Unmatched seeds are dropped.
        for (seedContact in mKateNumbers!!) {
            for (contact in contactResponses) {
                val contactName: String = contact.first_name + " " + contact.last_name
                if (!TextUtils.isEmpty(contactName) && contactName == seedContact) {
                    sortedContacts.add(contact)
                    break
                }
            }
        }

        loadMergedContactsToAdapter(contactGroupResponse)

        if (sortedContacts.size > 0) {
            // Registered in reverse, so the first seed is the last one added to the repository.
            for (i in sortedContacts.indices.reversed()) {
                // The cast holds because only ContactResponse items are put in this list.
                contactRepository.addSelectedContact((sortedContacts[i] as ContactResponse).id)
            }

            mAdapter!!.setMostFrequentContacts(sortedContacts)
            mAdapter!!.setForDisplayingMostFrequentContacts()

            // The dropdown opens only when at least one seed matched.
            new_vm_to.showDropDown()
            onMostFrequentChanged()
        }
    }

    private fun sortContactsBasedOnMostClicked(
        contactResponses: List<ContactResponse>,
        contactGroupResponse: List<ContactGroupResponse>
    ) {
        val selectedContactEntityList =
            contactRepository.selectedContacts

        val sortedContacts: MutableList<ContactRelatedData> = ArrayList<ContactRelatedData>()

        // Order follows the stored selection entries. An id matching both a contact and a group
        // adds both. Contacts without a kate_number are skipped.
        for (contact: SelectedContactEntity in selectedContactEntityList) {
            val (id) = contact

            for (fetchedContact: ContactResponse in contactResponses) {
                if (fetchedContact.id == id && !TextUtils.isEmpty(fetchedContact.kate_number)) {
                    sortedContacts.add(fetchedContact)
                    break
                }
            }

            for (contactGroup: ContactGroupResponse in contactGroupResponse) {
                if (contactGroup.id == id) {
                    sortedContacts.add(contactGroup)
                    break
                }
            }
        }

        mAdapter!!.setMostFrequentContacts(sortedContacts)
        mAdapter!!.setForDisplayingMostFrequentContacts()

        loadMergedContactsToAdapter(contactGroupResponse)
        // Results may arrive while the fragment is not resumed; the dropdown then stays closed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            new_vm_to.showDropDown()
            onMostFrequentChanged()
        }
    }

    private fun processTaggedMessages(taggedMessages: TaggedMessages): MutableList<String?> {
        val recipientList: MutableList<String?> = ArrayList<String?>()
        var sentItemPosition = -1

        // Only the first view whose name contains "#sent items", in any case, is used. With none,
        // an empty list is returned.
        for (i in taggedMessages.views.indices) {
            val lowerCaseViewName = taggedMessages.views[i].name.lowercase()
            if (lowerCaseViewName.contains("#sent items")) {
                sentItemPosition = i
                break
            }
        }

        if (sentItemPosition != -1) {

            // Collects up to 6 distinct "first last" names in the view's message order. Ids
            // without matching metadata and messages with null recipients add nothing.
            for (messageId: String in taggedMessages.views[sentItemPosition].messages) {
                for (message: MessageMetadata in taggedMessages.messages) {
                    if (message.uniqueId == messageId) {
                        val recipients: List<MessageRecipients>? = message.recipients
                        recipients?.let {
                            for (recipient in recipients) {
                                val recipientName: String =
                                    recipient.first_name + " " + recipient.last_name

                                if (!TextUtils.isEmpty(recipientName)
                                    && !recipientList.contains(recipientName)
                                ) {
                                    recipientList.add(recipientName)

                                    if (recipientList.size == 6) {
                                        break
                                    }
                                }
                            }
                        }
                        break
                    }
                }

                // The inner break only leaves the recipient loop, so the cap is checked again here
                // to stop scanning further messages.
                if (recipientList.size == 6) {
                    break
                }
            }
        }

        return recipientList
    }

    companion object {
        /**
         * Held in the companion, so it is shared by all instances of this fragment.
         */
        var mPlaying: Boolean = false
    }
}
