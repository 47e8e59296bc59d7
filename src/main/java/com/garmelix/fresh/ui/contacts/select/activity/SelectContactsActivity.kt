/*
 * Lets the user pick contacts and hands the selection on for voicemail composition. onCreate reads
 * the intent extras (tab names, preselected ids, a forwarding flag, an optional "class" marker and
 * an optional background image), wires the view model's loading, error and init-data events, and
 * asks the view model for its initial data. When init data arrives, populateFragments sorts the
 * contact lists held by the KateMobile singleton into one bucket per tab and installs a
 * SlidingTabsContactsFragment built from them. The Done button reads the fragment's selection and
 * either returns it as the activity result or starts CreateVoiceMailActivity with it. Errors whose
 * cause is a LegacyRestError are shown in a dialog.
 */
package com.garmelix.fresh.ui.contacts.select.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.ui.contacts.select.viewmodel.SelectContactsViewModel
import com.garmelix.fresh.ui.core.BasicActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.SlidingTabsContactsFragment
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.logback.KateLogger

import java.io.Serializable
import java.util.Calendar
import java.util.Collections

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

class SelectContactsActivity : BasicActivity() {

    /**
     * Prefix for every debug and Crashlytics log tag written by this activity.
     */
    private val LCAT = "SelectContactsActivity"

    private val viewModel by viewModel<SelectContactsViewModel>()

    /**
     * Tab titles in display order. They can come from the "mTabs" extra, and populateFragments
     * appends "Kate" and "Email" and puts "Groups" in front.
     */
    private var tabs: ArrayList<String>? = null
    var kate = KateMobile.getInstance()
    /**
     * Stays null until populateFragments runs, so Done taps before init data arrives do nothing.
     */
    private var fragment: SlidingTabsContactsFragment? = null

    var log: Logger

    init {
        log = LoggerFactory.getLogger(SelectContactsActivity::class.java) as Logger
    }

    /**
     * Read from the extras and only passed on to the fragment arguments.
     */
    private var mMultipleForwarding = false
    /**
     * Only checked for null. A non-null value makes Done return the selection as a result instead
     * of opening a new screen.
     */
    private var mClass: String? = null
    private var selectedContactIds: ArrayList<String>? = null

    /**
     * Start time of onCreate. Both debug logs report the milliseconds elapsed since this point.
     */
    private var time_ms: Long = 0

    private var actionBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val secondView = Calendar.getInstance()
        time_ms = secondView.timeInMillis

        setContentView(R.layout.activity_select_contacts_r5)
        val indicator = findViewById<ProgressIndicatorView>(R.id.selectContactsActivityProgress)
        // The observers are registered before the extras check, so they exist even when the
        // activity finishes early below.
        viewModel.loadingEvent.observe(this) {
            indicator.handleLoadingEvent(it)
        }
        viewModel.viewEvent.observe(this) {
            when (it) {
                is ViewEvent.Error -> onError(it)
                is ViewEvent.Info -> Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
        }

        viewModel.onInitData.observe(this) { onInitData(it) }

        val extras = intent.extras
        // Without extras the activity closes before getInitDataCommand is issued, so
        // populateFragments never runs.
        if (extras == null) {
            Toast.makeText(this, "There was a problem. Try again later", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Default background. If an "Image" extra holds a bitmap, it replaces this below.
        val colour = ContextCompat.getColor(this, R.color.r5_white_gallery)
        window.setBackgroundDrawable(ColorDrawable(colour))

        if (extras.containsKey("mTabs")) {
            tabs = extras.getStringArrayList("mTabs")
        }
        if (extras.containsKey("selected_contacts_ids")) {
            selectedContactIds = extras.getStringArrayList("selected_contacts_ids")
        }
        if (extras.containsKey("multiple_forwarding")) {
            mMultipleForwarding = extras.getBoolean("multiple_forwarding", false)
        }
        if (extras.containsKey("class")) {
            mClass = extras.getString("class")
        }

        // The init-data request goes out before tabs gets its default. populateFragments
        // dereferences tabs with !!, so it depends on the empty-list default set just after this
        // call.
        viewModel.getInitDataCommand()
        if (tabs == null) {
            tabs = ArrayList<String>()
        }
        val bitmap: Bitmap?
        if (intent.extras!!.containsKey("Image")) {
            bitmap = intent.getParcelableExtra("Image")
            if (bitmap != null) {
                window.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
            }
        } else {
            bitmap = null
        }
        actionBar = findViewById<View>(R.id.actionBar) as Toolbar
        // Any failure while installing the toolbar as the support action bar is swallowed, and the
        // screen continues without it.
        try {
            setSupportActionBar(actionBar)
        } catch (e: Throwable) {
            // do nothing.
        }

        // setup action bar
        findViewById<View>(R.id.action_bar_cancel).setOnClickListener(object : KateOnClickListener() {
            public override fun onClick(v: View) {
                super.onClick(v)
                onBackPressed()
            }
        })
        findViewById<View>(R.id.action_bar_done).setOnClickListener(object : KateOnClickListener() {
            public override fun onClick(v: View) {
                super.onClick(v)
                if (fragment == null) {
                    return
                }
                // The selection goes into a nested bundle: key "contacts" inside the extra
                // "selected_contacts". Receivers have to unwrap both levels.
                val selectedContacts = fragment!!.selected
                val intent = Intent(this@SelectContactsActivity, CreateVoiceMailActivity::class.java)
                // CLEAR_TOP reuses an existing CreateVoiceMailActivity in the task and closes the
                // screens above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                val bundle = Bundle()
                bundle.putSerializable("contacts", selectedContacts as Serializable)
                intent.putExtra("selected_contacts", bundle)
                // In result mode the intent only carries data back to the caller through
                // setResult, and its target class is not launched.
                if (mClass != null) {
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    startActivity(intent)
                }
            }
        })

        // Once the action bar is laid out, fix the status bar and log the elapsed time (runs only once).
        actionBar!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            public override fun onGlobalLayout() {
                Helper.fixStatusBarVisibilityAndDrawOver(this@SelectContactsActivity)
                actionBar!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val secondView = Calendar.getInstance()
                KateLogger.debug(log, LCAT + "_onGlobalLayout", "(" + (secondView.timeInMillis - time_ms) + " millisec)")
            }
        })
        KateLogger.debug(log, LCAT + "_onCreate", "(" + (Calendar.getInstance().timeInMillis - time_ms) + " millisec)")
    }


    //region client logic

    fun onInitData(b: Boolean?) {
        populateFragments()
    }

    override fun onResume() {
        // Registers this screen as the app-wide current activity, and onPause clears it again.
        // This keeps the registration limited to the time the screen is in the foreground.
        KateMobile.setCurrentActivity(this)
        super.onResume()
    }

    override fun onPause() {
        KateMobile.setCurrentActivity(null)
        super.onPause()
        // Applies a fade to whatever transition follows the pause.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Suppress("UNCHECKED_CAST")
    private fun sortArrayListContact(cons: ArrayList<*>) {
        // The type of the first element picks the name field, and the second element is cast to
        // that same type, so each list has to hold a single element type. For example, "alice"
        // sorts before "Bob" because case is ignored. Elements of any other type always compare as
        // -1.
        Collections.sort(cons as ArrayList<Any?>, Comparator { object1, object2 ->
            var name1 = ""
            var name2 = ""
            if (object1 is Contact) {
                name1 = object1.name
                name2 = (object2 as Contact).name
            } else if (object1 is ContactResponse) {
                name1 = object1.contactName
                name2 = (object2 as ContactResponse).contactName
            } else if (object1 is ContactGroupResponse) {
                name1 = object1.name
                name2 = (object2 as ContactGroupResponse).name
            } else {
                return@Comparator -1
            }
            return@Comparator name1.compareTo(name2, ignoreCase = true)
        })
    }
    //endregion

    //region error handling
    fun onError(error: ViewEvent.Error) {
        // Only errors whose cause is a LegacyRestError are acted on. All other errors are dropped
        // silently.
        when(val cause = error.exception.cause) {
            is LegacyRestError -> {
                val backgroundData = cause.backgroundData
                val method = backgroundData.getTask()

                // First, check for errors
                if (backgroundData.hasError()) {
                    // Every error from the background task is logged to Crashlytics, whether or
                    // not a dialog follows.
                    FirebaseCrashlytics.getInstance().log(LCAT + "_processFinish Error on " + method + ": " + backgroundData.error)
                    // "getPhoto" failures, and errors that arrive while the activity is closing,
                    // are only written to the debug log and never shown to the user.
                    if (method == "getPhoto" || isFinishing)
                        KateLogger.debug(log, LCAT + method, backgroundData.error)
                    else {
                        val builder = AlertDialog.Builder(this)
                        // The server can supply the button label. Otherwise the label is
                        // "Dismiss".
                        val buttonText = if (backgroundData.hasButtonText()) backgroundData.buttonText else "Dismiss"
                        builder.setTitle("Error")
                            .setMessage(backgroundData.error)
                            .setCancelable(false)
                            .setNegativeButton(buttonText) { dialog, id ->
                                if (backgroundData.isNeedToExit && !isFinishing)
                                    // When the error requires an exit, dismissing the dialog
                                    // closes the whole task, not just this screen.
                                    finishAndRemoveTask()
                            }
                        val alert11 = builder.create()
                        alert11.show()
                    }
                }
            }

            else -> Unit
        }
    }
    //endregion

    private fun populateFragments() {
        // The buckets are keyed by the same strings used as tab titles, which is how the fragment
        // matches a tab to its list.
        val finalMapOfContacts = HashMap<String, ArrayList<Any>>()

        if (kate.kate_contacts != null && !kate.kate_contacts!!.isEmpty()) {
            for (c in kate.kate_contacts!!) {
                // A bucket and its tab are created on the first element, so an empty or null
                // source adds neither. A tab already present in the extras is not added twice.
                if (!finalMapOfContacts.containsKey("Kate")) {
                    finalMapOfContacts["Kate"] = ArrayList()
                    if (!tabs!!.contains("Kate")) {
                        tabs!!.add("Kate")
                    }
                }
                finalMapOfContacts["Kate"]!!.add(c)
            }
        }
        if (kate.email_contacts_unique != null && !kate.email_contacts_unique!!.isEmpty()) {
            for (c in kate.email_contacts_unique!!) {
                if (!finalMapOfContacts.containsKey("Email")) {
                    finalMapOfContacts["Email"] = ArrayList()
                    if (!tabs!!.contains("Email")) {
                        tabs!!.add("Email")
                    }
                }
                finalMapOfContacts["Email"]!!.add(c)
            }
        }

        if (kate.contact_groups != null && !kate.contact_groups!!.isEmpty()) {
            for (c in kate.contact_groups!!) {
                if (!finalMapOfContacts.containsKey("Groups")) {
                    finalMapOfContacts["Groups"] = ArrayList()
                    if (!tabs!!.contains("Groups")) {
                        // "Groups" is inserted at the front. With no tabs in the extras and all
                        // three sources non-empty, the order becomes Groups, Kate, Email.
                        tabs!!.add(0, "Groups")
                    }
                }
                finalMapOfContacts["Groups"]!!.add(c)
            }
        }

        for (tab in tabs!!) {
            // Tabs from the extras that have no bucket are skipped, and only the lists that exist
            // are sorted in place.
            if (!finalMapOfContacts.isEmpty() && finalMapOfContacts[tab] != null) {
                sortArrayListContact(finalMapOfContacts[tab]!!)
            }
        }


        fragment = SlidingTabsContactsFragment()
        val args = Bundle()
        args.putStringArrayList("mTabs", tabs)
        args.putStringArrayList("selected_contacts_ids", selectedContactIds)
        // The HashMap of ArrayLists is passed whole through the fragment arguments as a
        // Serializable.
        args.putSerializable("contacts", finalMapOfContacts as Serializable)
        args.putBoolean("multiple_forwarding", mMultipleForwarding)
        fragment!!.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.content_fragment, fragment!!)
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        // It is skipped entirely while finishing, so the transaction is left uncommitted.
        if (!isFinishing) { // When you activity may be in background.
            ft.commitAllowingStateLoss()
        }
    }
}
