package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.Activity
import android.content.IntentFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageSourceContact
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView
import java.util.Calendar

/**
 * Compose screen for a voicemail. It filters the recipient tokens typed into new_vm_to, keeps the
 * adapter's recipient list in step with them, and listens for phone-state broadcasts while
 * resumed.
 */
class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener, CallReceiver.IncomingCallListener{

    companion object {
        /**
         * This is a mutable static shared by all instances. onResume always sets it back to 7000,
         * so a change made elsewhere only lasts until the next resume.
         */
        @JvmField
        var MIN_EDITING_LENGTH = 7000
    }

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var input_images: ConstraintLayout
    private var mTimeMs: Long = 0
    private lateinit var mKate: KateMobile
    private lateinit var LOG: Logger
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null
    private var mForwarding = false
    private lateinit var contactRepository: SelectedContactRepository
    private var mTabs: ArrayList<String>? = null
    private var mCallReceiver: CallReceiver? = null
    private var mTrackingLog: TrackingLog? = null
    private var mDoneWithoutEditCounter = 0
    private var mDoneWithEditCounter = 0
    private var mOriginalSender: String? = null
    private var mKateNumbers: List<String>? = null
    private lateinit var createVoiceMailNoteEditText: EditText

    override fun onTokenAdded(token: ContactRelatedData) {

        // A RecipientsForMessageItem is added to the adapter before any other check and is never
        // removed here. Other types are only added by the branches below.
        if (token is RecipientsForMessageItem) {
            mAdapter!!.addRecipients(token)
        }
        // Tokens flagged bad are taken out of the field and never reach the adapter.
        if (token is Contact && token.isBad) {
            new_vm_to.removeObject(token)
            KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed bad token: $token")
        } else if (token is ContactResponse && token.isBad) {
            new_vm_to.removeObject(token)
            KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed bad token: $token")
        } else {
            if (token is Contact) {
                // A Contact is kept only if it is a Kate contact, a group or an email contact.
                if (!token.isKate
                    && !token.isGroup
                    && !token.isEmail
                ) {
                    new_vm_to.removeObject(token)
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed non-mKate, non-email, non-group contact")
                } else if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is ContactResponse) {
                // A ContactResponse is kept only if it has an email or a Kate number. Groups and
                // message-source contacts are always kept.
                if (!token.hasEmail()
                    && !token.hasKateNumber()
                ) {
                    new_vm_to.removeObject(token)
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed non-mKate, non-email, non-group contact")
                } else if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is ContactGroupResponse) {
                if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is MessageSourceContact) {
                if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            }

            try {
                // With empty text the index is -1 and setSelection throws. The catch absorbs that,
                // so the add still completes.
                new_vm_to.setSelection(new_vm_to.text!!.length - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs on every path, including after a token was rejected.
        new_vm_to.filter()

    }

    override fun onTokenRemoved(token: ContactRelatedData) {
        if (token is Contact) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else if (token is ContactResponse) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else if (token is ContactGroupResponse) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else {
            mAdapter!!.removeRecipients(token)
        }

        // Runs for every removed token, whether or not removeRecipients succeeded.
        viewModel.removeFromOriginalSendersCommand(token.id)
        if (token.id == mOriginalSender) {
            // Cleared to an empty string rather than null.
            mOriginalSender = ""
        }

        new_vm_to.filter()

    }

    /**
     * Returns true on the first recipient that counts. Contacts and contact responses count only
     * with a non-empty name; groups and message-source contacts always count. An empty list gives
     * false.
     */
    private fun checkForRecipients(): Boolean {
        for (tmp in mAdapter!!.recipients) {
            if (tmp is Contact) {
                if (tmp.name != null && !tmp.name!!.isEmpty()) {
                    return true
                }
            } else if (tmp is ContactResponse) {
                if (tmp.contactName != null && !tmp.contactName!!.isEmpty()) {
                    return true
                }
            } else if (tmp is ContactGroupResponse) {
                return true
            } else if (tmp is MessageSourceContact) {
                return true
            }
        }
        return false

    }

    private fun hideSoftKeyboard() {
        val view = requireActivity().window.decorView.rootView
        // Without a window token the view is not attached and there is no window to hide input
        // from.
        if (view.windowToken != null) {
            (requireActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Walks the whole view tree. Each non-EditText view, including containers, gets a touch
     * listener that replaces any listener it had before. The listener returns false so the touch
     * still reaches the view.
     */
    private fun setupUI(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        hideSoftKeyboard()
                        createVoiceMailNoteEditText.clearFocus()
                    }
                    return false
                }
            })
        } else {
            (view as EditText).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val inputMethodManager =
                        requireActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                    inputMethodManager.showSoftInput(v, 0)
                }
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    override fun onStop() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Counters go to the tracking log only when non-zero. They are then reset so the same
        // count is never appended twice.
        if (mDoneWithoutEditCounter != 0) {
            mTrackingLog!!.appendLongValueByKey(
                "send_voicemail.edit.done_no_delete",
                mDoneWithoutEditCounter.toLong()
            )
            mDoneWithoutEditCounter = 0
        }

        if (mDoneWithEditCounter != 0) {
            mTrackingLog!!.appendLongValueByKey(
                "send_voicemail.edit.done_with_delete",
                mDoneWithEditCounter.toLong()
            )
            mDoneWithEditCounter = 0
        }

        super.onStop()

        // From here on, token changes no longer reach onTokenAdded or onTokenRemoved.
        new_vm_to.setTokenListener(null)

        recordStop(true /*fromLifeCycle*/)
    }

    override fun onResume() {

        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.PHONE_STATE")
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        mCallReceiver = CallReceiver()
        mCallReceiver!!.setIncomingCallListener(this)
        // A new receiver is created and registered on every resume.
        requireActivity().registerReceiver(mCallReceiver, intentFilter)

        // Start time for this resume.
        mTimeMs = Calendar.getInstance().timeInMillis
        MIN_EDITING_LENGTH = 7000

        if (mForwarding) {
            val bundle = arguments
            // When forwarding with a photo_url argument, the view model applies the photo. In
            // every other case the image input is shown.
            if (bundle?.containsKey("photo_url") == true) {
                this.viewModel.applySelectPhotoCommand(bundle)
            } else {
                input_images.visibility = View.VISIBLE

            }

        } else {
            input_images.visibility = View.VISIBLE

        }

        // Tabs are only built when all three lists are non-null and both the email and Kate lists
        // are non-empty. That makes the size checks for "Kate" and "Email" always true here; only
        // "Groups" can be skipped. The contains checks stop repeated resumes from adding
        // duplicates.
        if (mKate.email_contacts != null && mKate.kate_contacts != null && mKate.contact_groups != null) {
            if (!mKate.email_contacts.isEmpty()
                && !mKate.kate_contacts.isEmpty()
            ) {
                if (mTabs == null) {
                    mTabs = ArrayList()
                }
                if (!mTabs!!.contains("Kate")) {
                    if (mKate.kate_contacts.size > 0) {
                        mTabs!!.add("Kate")
                    }
                }
                if (!mTabs!!.contains("Email")) {
                    if (mKate.email_contacts.size > 0) {
                        mTabs!!.add("Email")
                    }
                }
                if (!mTabs!!.contains("Groups")) {
                    if (mKate.contact_groups.size > 0) {
                        // "Groups" is inserted at index 0 so it comes first. If all three lists
                        // are non-empty on the first resume, mTabs becomes ["Groups", "Kate",
                        // "Email"].
                        mTabs!!.add(0, "Groups")
                    }
                }
            }
        }


        super.onResume()

        viewModel.recordResponseTimeForTrackClick()
    }


    private fun getContacts() {
        // With no selected contacts, tagged messages are fetched. Otherwise contacts are only
        // fetched while the suggestion popup is closed.
        if (!contactRepository.hasSelectedContacts()) {
            getTaggedMessages()
        } else if(!new_vm_to.isPopupShowing) {

                getContactsAndContactGroups()
        }
    }

    private fun getTaggedMessages() {
        // The in-progress flag keeps a second request from starting while one is pending.
        if (!viewModel.getTaggedMessagesInProgress) {
            viewModel.getTaggedMessagesCommand()
        }
    }

    /**
     * The triple holds the groups, the contacts and the tagged messages. Kate numbers are stored
     * before sorting runs.
     */
    fun onTaggedMessages(t4: Triple<List<ContactGroupResponse>, List<ContactResponse>, TaggedMessages>) {
        val c_groups = t4.first
        val contacts = t4.second
        val taggedMessages = t4.third
        // Collect the mKate numbers from the tagged messages
        mKateNumbers = processTaggedMessages(taggedMessages)
        sortByInitialSeeding(contacts, c_groups)
    }

    private fun getContactsAndContactGroups() {
        // The in-progress flag keeps a second request from starting while one is pending.
        if (!viewModel.getContactsAndContactGroupsInProgress) {
            viewModel.getContactsAndContactGroupsCommand()
        }
    }

}
