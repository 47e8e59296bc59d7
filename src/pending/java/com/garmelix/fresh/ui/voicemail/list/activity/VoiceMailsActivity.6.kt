package com.garmelix.fresh.ui.voicemail.list.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.SensorEventListener
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.voicemail.list.usecase.FilterBarVisibility
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import java.util.Calendar

// Voicemail list screen: bulk action bar, move and flag actions, the popup menu,
// folder counters and the list refresh.
class VoiceMailsActivity : AppCompatActivity(),
    SensorEventListener,
    KVM_AdapterInterface,
    ContactListAdapter.UpdateContactPositionInterface,
    CallReceiver.IncomingCallListener {

    companion object {
        private lateinit var LCAT: String
    }

    private lateinit var log: Logger
    private lateinit var contactRepository: SelectedContactRepository
    private var filterBarVisibility: FilterBarVisibility? = null
    private var itemVoiceMailsEmptyRoot: View? = null
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null
    private var mOrigHeight: Int? = null
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private var mFadeScreenView: View? = null
    private var mPopupMenu: PopupMenu? = null
    private var mStopped = false
    private var mUseCache = false
    private var mCausedByOs = false
    private var mFirstForwarding = true

    override fun doDelete(kvm: MessageMetadata) {
        doMoveDelete(kvm)
    }

    // Moves the message to the deleted folder
    private fun doMoveDelete(kvm: MessageMetadata) {
        Log.d("delete_button", "+")
        moveMessage(kvm, VoiceMailFolder.DELETED)
        Helper.trackClick("voicemail_list.delete")
    }

    private fun makeCall(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }

    private fun setupBulkVMOptionsBar() {
        var v: View?
        v = findViewById(R.id.msg_opts)

        // The bar is inflated only when it is not already showing. Otherwise the existing view is
        // reused and its listeners are set again.
        if (v?.visibility != View.VISIBLE) {

            mCausedByOs = false

            val panel = findViewById<ViewGroup>(R.id.layoutSelectionPanel)
            // With attachToRoot true, inflate returns the panel, not the new bar, so the lookups
            // below search the whole panel.
            v = layoutInflater.inflate(R.layout.voicemail_listview_msg_opts_r5, panel, true)
            val prefs: SharedPreferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            // A missing setting reads as empty, which keeps the inflated layout as it is, the same
            // as "inbox".
            val lastFolder = prefs.getString(resources.getString(R.string.kate_last_folder), "")!!

            if (lastFolder.isNotEmpty() && lastFolder != "inbox") {
                if (lastFolder == "deleted") {
                    var b = v.findViewById<View>(R.id.btn_delete) as TextView
                    // In the deleted folder the left button moves messages back to the inbox, as
                    // getTargetFolderForLeftButton returns.
                    b.text = "Inbox"
                }
                else if (lastFolder == "saved") {
                    var b = v.findViewById<View>(R.id.btn_save)
                    b.visibility = View.VISIBLE
                }
                else {
                    var b = v.findViewById<View>(R.id.btn_save)
                    b.visibility = View.GONE
                }
            }
        }
        // v is never null here. A missing msg_opts view fails the visibility check, so the bar
        // gets inflated.
        val mLlMsgOptions: View = v!!

        mLlMsgOptions
            .findViewById<View>(R.id.btn_delete)
            .setOnClickListener(
                object : KateOnClickListener() {
                    public override fun onClick(v: View) {
                        super.onClick(v)
                        val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                        if (selectedMessage.isEmpty()) {
                            Toast.makeText(
                                this@VoiceMailsActivity,
                                "You didn't choose any message to move",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            // If the target folder is DELETED and a message is two weeks old or older,
                            // display an alert and move it only after the user confirms.
                            val targetFolder = getTargetFolderForLeftButton()
                            if (targetFolder == VoiceMailFolder.DELETED) {
                                for (kvm in selectedMessage) {
                                    // The timestamp is in seconds and Calendar gives milliseconds,
                                    // so it is scaled first; 1_700_000_000 becomes
                                    // 1_700_000_000_000.
                                    val messageMillis = kvm.timestamp * 1000L
                                    val weeksAgo = Helper.dateDifference(
                                        Calendar.getInstance().timeInMillis,
                                        messageMillis,
                                        Helper.DateDifference.WEEKS
                                    )
                                    // Two full weeks or more triggers the alert. The first such
                                    // message in the selection decides, and later messages are not
                                    // checked.
                                    if (weeksAgo >= 2L) {
                                        Helper.showAlertDialog(
                                            this@VoiceMailsActivity,
                                            R.string.warning,
                                            R.string.message_older_than_two_weeks,
                                            R.string.do_not_delete,
                                            R.string.permanently_delete,
                                            null,
                                            { dialog, which ->
                                                Helper.trackClick("voicemail_list.delete")
                                                // The dialog moves the last selected message, the
                                                // same one the plain path below moves.
                                                moveMessage(selectedMessage.last(),
                                                            targetFolder)
                                            }
                                        )
                                        // Leaving onClick here skips the move below, so the move
                                        // for this click happens only from the dialog callback.
                                        return
                                    }
                                }
                            }
                            when (targetFolder) {
                                VoiceMailFolder.SAVED ->
                                    Helper.trackClick("voicemail_list.save")
                                VoiceMailFolder.INBOX  ->
                                    Helper.trackClick("voicemail_list.mov_to_inbox")
                                else -> {}
                            }
                            // Only the last selected message is moved
                            moveMessage(selectedMessage.last(), targetFolder)
                        }
                    }
                }
            )
        mLlMsgOptions
            .findViewById<View>(R.id.btn_save)
            .setOnClickListener(
                object : KateOnClickListener() {
                    public override fun onClick(v: View) {
                        super.onClick(v)
                        val prefs: SharedPreferences =
                            getSharedPreferences("MYPREFS", MODE_PRIVATE)
                        // "SAVE" is not pressable if this is the "Saved" folder
                        val lastFolder =
                            prefs.getString(resources.getString(R.string.kate_last_folder), "")
                        // In the Saved folder the button does nothing, not even the
                        // empty-selection toast.
                        if (lastFolder == "saved") {
                            return
                        }

                        val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                        if (selectedMessage.isEmpty()) {
                            Toast.makeText(
                                this@VoiceMailsActivity,
                                "You didn't choose any message to move",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            val targetFolder = getTargetFolderForRightButton()
                            when (targetFolder) {
                                VoiceMailFolder.SAVED ->
                                    Helper.trackClick("voicemail_list.save")
                                VoiceMailFolder.INBOX  ->
                                    Helper.trackClick("voicemail_list.mov_to_inbox")
                                else -> {}
                            }
                            // Only the last selected message is moved
                            moveMessage(selectedMessage.last(), targetFolder)
                        }
                    }
                }
            )

        mLlMsgOptions.findViewById<View>(R.id.btn_forward).setOnClickListener {

            val incVM = mKateMessageListAdapter!!
            // More than one selected message counts as a bulk forward.
            if (incVM.selectionTracker.selection.size() > 1) {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.bulk_count")
            }
            else {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.count")
            }

            // The fade and the forwarding panel are shown before the contact data is requested.
            mFadeScreenView!!.setVisibility(View.VISIBLE)
            ll_multiple_contacts_forwarding.setVisibility(View.VISIBLE)

            // The initial seeding order is used only on the first forward, and only while no
            // contact is selected. After that the most-clicked order is used.
            if (!contactRepository!!.hasSelectedContacts() && mFirstForwarding) {
                getViewModel().getDataForSortingByInitialSeedingCommand()
            }
            else {
                getViewModel().getDataForSortingContactsBasedOnMostClickedCommand()
            }
            // This is cleared on every press, so a later forward never uses the seeding order
            // again.
            mFirstForwarding = false
        }

        val moreButton = mLlMsgOptions.findViewById<View>(R.id.btn_more)
        // A new popup anchored to the More button is built each time the bar is set up.
        mPopupMenu = PopupMenu(this, moreButton)
        fillPopupMenuWithPriorityButtons()

        // Ids 1 and 2 are the priority items, and 5 and 6 come after them. The click handler
        // switches on these ids.
        mPopupMenu!!.getMenu().add(Menu.NONE, 5, Menu.NONE, "Select All")
        mPopupMenu!!.getMenu().add(Menu.NONE, 6, Menu.NONE, "Cancel")

        mPopupMenu!!.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                if (selectedMessage.isEmpty()) {
                    // With nothing selected, only Select All has an effect.
                    if (item.itemId == 5) {
                        selectAllListView()
                    }
                } else {
                    val kvm = selectedMessage.last()
                    // Id 6 (Cancel) has no branch, so choosing it only closes the menu.
                    when (item.itemId) {
                        1 -> {
                            flagMessage(kvm, VoiceMailFlag.UNPLAYED)
                            Helper.trackClick("voicemail_list.mark_unread")
                        }
                        2 -> {
                            flagMessage(kvm, VoiceMailFlag.URGENT)
                            Helper.trackClick("voicemail_list.mark_urgent")
                        }
                        5 -> selectAllListView()
                    }
                }
                // False reports the click as not consumed by this listener.
                return false
            }
        })
        moreButton.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(arg0: View) {
                    mPopupMenu!!.show()
                    Helper.trackClick("voicemail_list.more_popup")
                }
            }
        )
    }

    // Folder the left button moves the selection to, depending on the current folder
    private fun getTargetFolderForLeftButton(): VoiceMailFolder {
        // Mapping: "saved" and any other value, including the "UNKNOWN" default, go to DELETED,
        // and "deleted" goes to INBOX.
        val lastFolder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "UNKNOWN")
        if (lastFolder == "saved")
            return VoiceMailFolder.DELETED
        else if (lastFolder == "deleted")
            return VoiceMailFolder.INBOX
        else
            return VoiceMailFolder.DELETED
    }
    // Folder the right button moves the selection to, depending on the current folder
    private fun getTargetFolderForRightButton(): VoiceMailFolder {
        // Mapping: "saved" goes to INBOX, and every other value, including "UNKNOWN", goes to
        // SAVED.
        val lastFolder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "UNKNOWN")
        if (lastFolder == "saved")
            return VoiceMailFolder.INBOX
        else if (lastFolder == "deleted")
            return VoiceMailFolder.SAVED
        else
            return VoiceMailFolder.SAVED
    }
    private fun fillPopupMenuWithPriorityButtons() {
        // Looking up the id before adding keeps Mark Unread from being added twice.
        var item = mPopupMenu?.getMenu()?.findItem(1)
        if (item == null) {
            // mark as unread
            mPopupMenu?.getMenu()?.add(Menu.NONE, 1, Menu.NONE, "Mark Unread")
        }

        val folder = getCurrentFolder()
        item = mPopupMenu?.getMenu()?.findItem(2)
        // mark as urgent, not offered in the deleted folder
        if (folder != "deleted" && item == null) {
            mPopupMenu?.getMenu()?.add(Menu.NONE, 2, Menu.NONE, "Mark Urgent")
        }
    }

    private fun onDataForSortingContactsBasedOnMostClicked(b: Boolean?) {
        Helper.sortContacts()
        sortContactsBasedOnMostClicked()
    }

    private fun selectAllListView() {
        mKateMessageListAdapter!!.selectAll()
        setUpMenuIfConfidentialHasSelected()
    }

    private fun removeVMOptionsBar() {
        // Nothing is removed once the screen is stopped or finishing.
        if (mStopped || this.isFinishing) {
            return
        }
        val v = findViewById<View>(R.id.msg_opts)
        if (v != null) {
            val parent = v.parent as ViewGroup
            parent.removeView(v)

            KateLogger.debug( log, LCAT + "_removeVMOptionsBar",
                "setting listview to orig_height: " + mOrigHeight)
        }
        else {
            KateLogger.debug(
                log, LCAT + "_removeVMOptionsBar", "removing nothing, it was null")
        }
    }
    /**
     * This moves one unit of count from the current folder's counter to the target's and saves
     * both. For example, inbox "3" and deleted "5" become "2" and "6" on a move to DELETED.
     */
    private fun updateFolderCount(targetFolder : VoiceMailFolder) {
        val lastFolder = getCurrentFolder()
        // New folder count ("Mailbox"); an empty folder setting counts as new
        val LastIsNew = lastFolder == "new" || lastFolder.isEmpty()
        // The TextView and saveSettings strings for last folder
        var last_text_tv : TextView
        var last_text_sv = ""
        if (LastIsNew) {
            last_text_tv = findViewById(R.id.new_inbox_count)
            last_text_sv = "new_inbox_count"
        }
        else if (lastFolder == "inbox")
        {
            last_text_tv = findViewById(R.id.inbox_count)
            last_text_sv = "inbox_count"
        }
        else if (lastFolder == "saved")
        {
            last_text_tv = findViewById(R.id.saved_count)
            last_text_sv = "saved_count"
        }
        else if (lastFolder == "deleted")
        {
            last_text_tv = findViewById(R.id.deleted_count)
            last_text_sv = "deleted_count"
        }
        else {
            // unknown folder, no count to update
            return
        }
        // Target folder
        val targetIsNew = targetFolder == VoiceMailFolder.NEW
        // The TextView and saveSettings strings for target folder
        var target_text_tv : TextView
        var target_text_sv = ""
        if (targetIsNew)
        {
            target_text_tv = findViewById(R.id.new_inbox_count)
            target_text_sv = "new_inbox_count"
        }
        else if (targetFolder == VoiceMailFolder.INBOX)
        {
            target_text_tv = findViewById(R.id.inbox_count)
            target_text_sv = "inbox_count"
        }
        else if (targetFolder == VoiceMailFolder.SAVED)
        {
            target_text_tv = findViewById(R.id.saved_count)
            target_text_sv = "saved_count"
        }
        else if (targetFolder == VoiceMailFolder.DELETED)
        {
            target_text_tv = findViewById(R.id.deleted_count)
            target_text_sv = "deleted_count"
        }
        else {
            // any other target gives the count back to the last folder
            target_text_tv = last_text_tv
            target_text_sv = last_text_sv
        }
        // Now change the counts
        val last_tt = last_text_tv.text?.toString() ?: ""
        var last_int = 0
        // Decrement the count for last
        if (last_tt.isEmpty())
        {
            // if the last count is empty, change text to empty
            last_text_tv.setText("")
        }
        else
        {
            // If we have a valid integer, decrement, and save.
            last_int = last_tt.toInt()
            // A count of zero stays at zero and is not saved.
            if (last_int > 0) {
                last_int -= 1
                last_text_tv.setText(last_int.toString())
                Helper.saveSetting(this, last_text_sv, last_int.toString())
            }
        }
        var target_tt = target_text_tv.text.toString()
        var target_int = 0
        // Increment the count int for the target, and save.
        if (target_tt.isEmpty()) {
            target_text_tv.setText("")
        }
        else {
            target_int = target_tt.toInt()
            target_int += 1
            target_text_tv.setText(target_int.toString())
            Helper.saveSetting( this, target_text_sv, target_int.toString())
        }
    }

    private fun listVM() {
        // The saved filter and search mode are cleared first, so the reload shows the whole
        // folder.
        Helper.saveSetting(KateMobile.getInstance(), "FILTER_KEY", "")
        filterBarVisibility?.disableSearchMode()
        itemVoiceMailsEmptyRoot?.setVisibility(View.GONE)
        // The view model's getMessages is passed as a function reference and runs only if the
        // cache is not in use.
        listVM(getViewModel()::getMessages)
    }

    // Runs the load unless the cached list is used
    private fun listVM(get: () -> Unit) {
        // When the cached list is in use, nothing is loaded and the current list stays.
        if (mUseCache == false) {
            get.invoke()
        }
    }
    private fun onAudioFile(message: MessageMetadata) {
        playAudio(message)
    }
}
