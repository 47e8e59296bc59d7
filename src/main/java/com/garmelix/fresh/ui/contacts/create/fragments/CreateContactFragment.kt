/*
 * Runs the screen for creating, editing or deleting one contact. initViews reads the fragment
 * arguments to pick a mode (voicemail source, existing contact, or blank form) and fills the form.
 * Entering a phone number goes through a dialog, a duplicate check against the app's contacts, and
 * then reverseLookup, whose results come back asynchronously through the lookupData observer into
 * proceedLookupResult. That method stores up to two found accounts in reverse_lookup_pri and
 * reverse_lookup_sec, then either prefills the form or shows a chooser. addContact turns the form,
 * or a stored lookup object, into an ApiContact and sends it to the view model. The fields
 * edit_mode, adding_pri_sec, groups_for_both and mygroups are shared state written by the earlier
 * steps and read by the later ones.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.entities.toJson
import com.garmelix.fresh.ui.contacts.create.fragments.usecase.ValidateDataBeforeCreatingContact
import com.garmelix.fresh.ui.contacts.create.navigation.CreateContactNavEvents
import com.garmelix.fresh.ui.contacts.create.navigation.navigationFun
import com.garmelix.fresh.ui.contacts.create.viewmodels.CreateContactViewModel
import com.garmelix.fresh.ui.contacts.list.activity.ContactsActivity
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.databinding.FragmentCreateContactBinding
import com.garmelix.logback.KateLogger
import com.garmelix.utils.KeyboardHeightDetector

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

/**
 * Also implements the keyboard height callback, which it uses only to adjust the note field's
 * gravity.
 */
class CreateContactFragment :
    BasicFragment<CreateContactNavEvents>(R.layout.fragment_create_contact),
    KeyboardHeightDetector.OnKeyboardHeightListener {

    /**
     * All lateinit view fields are assigned in initViews, so no method that touches them may run
     * before it.
     */
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var textView1: TextView
    private lateinit var group_label: TextView
    private lateinit var group_sel: View
    private lateinit var btn_more1: View
    private lateinit var deleteContact: TextView
    private lateinit var root: ConstraintLayout
    private lateinit var kate_phone: EditText
    private lateinit var cancel: TextView
    private lateinit var done: TextView
    private lateinit var work_phone: EditText
    private lateinit var email: EditText
    private lateinit var first_name: EditText
    private lateinit var last_name: EditText
    lateinit var group: EditText
    private lateinit var note: EditText
    private lateinit var link_account_type: TextView

    // Selection Dialog
    var selectGroupsDialog: Dialog? = null
    /**
     * Built once in setupInputPhoneDialog; its done, clear and text watchers are rewired every
     * time phoneInputListener opens it.
     */
    var inputPhoneDialog: Dialog? = null
    /**
     * Both watchers are kept so the next opening of the phone dialog can detach them first;
     * otherwise each opening would stack another formatter and validity check on the same input.
     */
    private var phoneFormattingWatcher: TextWatcher? = null
    private var phoneValidityWatcher: TextWatcher? = null
    /**
     * Created lazily on the first duplicate match, then reused with its message and positive
     * button replaced for each new match.
     */
    private var mDuplicateContactDialog: AlertDialog? = null

    var contact_json: String? = null

    /**
     * Set from the "task" argument; they change click tracking on save, and from_vm also keeps
     * proceedLookupResult off the stored-contact check unless show_menu_on_start is set.
     */
    internal var from_vm = false
    internal var from_large_vm = false

    /**
     * True only when a linked contact (link type not 0) arrives outside edit mode and without
     * "not_this"; it then forces the stored-contact check and chooser in proceedLookupResult even
     * when edit_mode or from_vm would skip them.
     */
    private var show_menu_on_start = false

    /**
     * True when the arguments held "vm_json" or "contact". proceedLookupResult then takes
     * kate_number from the passed contact instead of the typed field.
     */
    private var intent_had_source = false

    /**
     * Both are cleared at the start of every lookup result. sec holds the last found account with
     * linkAccountType 2, and pri holds the last one of any other type.
     */
    private var reverse_lookup_sec: JSONObject? = null
    private var reverse_lookup_pri: JSONObject? = null
    /**
     * Group ids picked in the "Add Both" dialog; addContact copies them into both lookup objects
     * when it is called with an argument.
     */
    private var groups_for_both: ArrayList<String?>? = null

    /**
     * Parsed from the "contact" argument and null in the other modes; the edit and delete paths
     * read it with !!.
     */
    var contact: Contact? = null

    /**
     * True only when a contact was passed and "task" equals "edit" in any letter case. It switches
     * saving to updateContactCommand and adds the contact id.
     */
    internal var edit_mode = false

    private val viewModel: CreateContactViewModel by viewModel()

    override fun provideNavigationFunction() = navigationFun()
    override fun provideViewModel() = viewModel

    val LCAT = "CreateContactFragment"
    var log: Logger = LoggerFactory.getLogger(
        CreateContactFragment::class.java
    ) as Logger

    /**
     * The validation observer is tied to the view lifecycle, so it goes away with the view and is
     * added again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentCreateContactBinding.bind(view)
        viewLifecycleOwner.lifecycle.addObserver(ValidateDataBeforeCreatingContact(binding, this))
    }

    /**
     * Binds the views, subscribes to the view model streams, builds the dialogs and wires the
     * buttons, then configures the form from the arguments.
     */
    override fun initViews(view: View) {
        progressIndicator = view.findViewById(R.id.progressIndicator)
        root = view.findViewById(R.id.root)
        kate_phone = view.findViewById(R.id.kate_phone)
        cancel = view.findViewById(R.id.cancel)
        done = view.findViewById(R.id.done)
        work_phone = view.findViewById(R.id.work_phone)
        email = view.findViewById(R.id.email)
        first_name = view.findViewById(R.id.first_name)
        last_name = view.findViewById(R.id.last_name)
        deleteContact = view.findViewById(R.id.deleteContact)
        textView1 = view.findViewById(R.id.textView1)
        group = view.findViewById(R.id.group)
        note = view.findViewById(R.id.note)
        group_label = view.findViewById(R.id.group_label)
        group_sel = view.findViewById(R.id.group_sel)
        link_account_type = view.findViewById(R.id.link_account_type)
        btn_more1 = view.findViewById(R.id.btn_more1)

        // If either cache is empty, initData reloads them and group names arrive later through the
        // onContactsGroupsData observer; otherwise the names can be shown at once.
        if (viewModel.legacyContactsCache.isEmpty() || viewModel.legacyGroupsCache.isEmpty()) {
            viewModel.initData()
        } else {
            loadGroupNames()
        }

        viewModel.loadingEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingEvent.ShowLoading -> {
                    progressIndicator.visibility = View.VISIBLE
                }
                is LoadingEvent.ShowLoadingWithText -> {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.setMessage(event.message)
                }
                is LoadingEvent.HideLoading -> {
                    progressIndicator.visibility = View.GONE
                }
                else -> {
                    // ignore
                }
            }
        }

        // Errors are logged to Crashlytics with the LCAT prefix before they are shown to the user.
        viewModel.viewEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewEvent.Error -> {
                    event.exception.cause
                    FirebaseCrashlytics.getInstance().log("$LCAT Error: ${event.exception.localizedMessage}")
                    showError(event.exception.localizedMessage)
                }
                is ViewEvent.Info -> showInfo(event.message)
            }
        }

        // Every reverseLookupCommand result, whether from the arguments or from the phone dialog,
        // is handled here.
        viewModel.lookupData.observe(viewLifecycleOwner) { list ->
            proceedLookupResult(list)
        }

        viewModel.onContactsGroupsData.observe(viewLifecycleOwner) {
            loadGroupNames()
        }

        KeyboardHeightDetector.subscribe(root, this)
        // The dialogs must exist before the listeners that show them can be clicked.
        this.setupSelectGroupsDialog()
        this.setupInputPhoneDialog()
        setupInputMailBoxDialog()
        // Starts two levels above kate_phone, so touches on the non-EditText views of the form
        // hide the keyboard.
        setupUI(kate_phone.parent.parent as View)

        // Finishes the whole hosting activity without saving.
        this.cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                requireActivity().finish()
            }
        })

        // One watcher is shared by five fields, so any edit re-evaluates the whole form and sets
        // done's enabled state.
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                done.setEnabled(hasNeccesaryInfo())
            }

            // Needs a valid kate or work phone, or a valid email, plus non-empty first and last
            // names; for example, first "Ann", last "", with a valid email gives false.
            private fun hasNeccesaryInfo(): Boolean {
                if (!(Helper.is_phone(kate_phone.getText().toString()) || (Helper.is_phone(
                        work_phone.getText().toString()
                    ) || Helper.isValidEmail(email.getText().toString())))
                ) return false
                return if (first_name.getText().length == 0) false else last_name.getText().length != 0
            }
        }
        this.kate_phone.addTextChangedListener(textWatcher)
        this.work_phone.addTextChangedListener(textWatcher)
        this.first_name.addTextChangedListener(textWatcher)
        this.last_name.addTextChangedListener(textWatcher)
        this.email.addTextChangedListener(textWatcher)

        this.done.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)

                if (from_vm) Helper.trackClick("voicemail_list.add_contact.done") else if (from_large_vm) Helper.trackClick(
                    "voicemail_details.add_contact.done"
                )

                Helper.trackClick("contacts." + (if (edit_mode) "edit" else "add_new") + ".saved")
                // Called with no argument, so the contact is built from the form fields.
                addContact()
            }
        })

        this.deleteContact.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                val builder =
                    AlertDialog.Builder(requireContext())
                builder.setMessage("Are you sure you want to permanently remove this contact?").setCancelable(
                    true
                ).setNegativeButton("Cancel", null).setPositiveButton(
                    "Yes"
                ) { dialog, id ->
                    dialog.cancel()
                    Helper.trackClick("contacts.delete")
                    // The delete button is hidden in the voicemail and blank modes, so this runs
                    // only on the "contact" path.
                    viewModel.removeContactCommand(contact!!.id.toString())
                }
                val alert = builder.create()
                alert.show()
                (alert.findViewById<View>(android.R.id.message) as TextView).gravity =
                    Gravity.CENTER
            }
        })

        val intent_data = arguments ?: Bundle()
        // Voicemail mode: only the JSON "source" goes into work_phone. If the JSON is malformed,
        // the trace is printed and work_phone stays empty.
        if (intent_data.containsKey("vm_json")) {
            intent_had_source = true
            contact_json = intent_data.getString("vm_json")
            KateLogger.debug(log, LCAT, "vm json: $contact_json")

            try {
                val vm_json = JSONObject(contact_json)
                work_phone.setText(vm_json.getString("source"))
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            if (intent_data.containsKey("task")) {
                if (intent_data.getString("task").equals("from_vm", true)) {
                    from_vm = true
                } else if (intent_data.getString("task").equals(
                        "from_large_vm",
                        true
                    )
                ) {
                    from_large_vm = true
                }
            }

            deleteContact.visibility = View.GONE
        } else if (intent_data.containsKey("contact")) {
            intent_had_source = true
            contact_json = intent_data.getString("contact")
            KateLogger.debug(log, LCAT, "contact json: $contact_json")

            var contact_obj: JSONObject? = null
            try {
                contact_obj = JSONObject(contact_json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (contact_obj != null) {
                contact = Contact(contact_obj)

                // Falls back to the raw "id" string when Contact left id null and the string is
                // not blank.
                val str_id = contact_obj.optString("id", "")
                if (contact!!.id == null && !str_id.isBlank()) contact!!.id = str_id

                KateLogger.debug(log, LCAT, "new contact: ")

                // From the mapping in addContact, link type 1 means primary and 2 means secondary;
                // 0 is treated as not linked.
                val pri_sec = Integer.valueOf(contact!!.getLinkAccountType())

                edit_mode = intent_data.containsKey("task") && intent_data.getString(
                    "task"
                ).equals("edit", true)
                if (intent_data.containsKey("task")) {
                    if (intent_data.getString("task").equals("from_vm", true)) {
                        from_vm = true
                    } else if (intent_data.getString("task").equals(
                            "from_large_vm",
                            true
                        )
                    ) {
                        from_large_vm = true
                    }
                }

                // Linked contact outside edit mode: the form is left unfilled here and is filled
                // by proceedLookupResult once the lookup answers.
                if ((pri_sec != 0) && !edit_mode && !intent_data.containsKey(
                        "not_this"
                    )
                ) {
                    show_menu_on_start = true
                    reverseLookup(contact!!.kate_number)
                } else {
                    if (edit_mode) {
                        textView1.setText(R.string.edit_contact)

                        if (contact!!.hasPhone()) work_phone.setText(contact!!.phone)
                        if (contact!!.hasEmail()) email.setText(contact!!.getEmail())

                        if (contact!!.belongsToGroup()) {
                            for (g in contact!!.groups) {
                                // Appends "name, " per group, then cuts the last two characters;
                                // for example, groups [Family, Work] give "Family, Work, " and
                                // then "Family, Work".
                                group.append("$g, ")
                            }
                            group.setText(group.text.delete(group.length() - 2, group.length()))
                        }

                        if (contact!!.hasContactNote()) note.setText(contact!!.contact_note)

                        // Maps the stored link type to the popup constants, so 2 becomes ADD_SEC
                        // (1) and 1 becomes ADD_PRI (0); any other value leaves adding_pri_sec
                        // unchanged.
                        when (pri_sec) {
                            2 -> adding_pri_sec = ADD_SEC
                            1 -> adding_pri_sec = ADD_PRI
                        }
                    } else {
                        when (pri_sec) {
                            2 -> adding_pri_sec = ADD_SEC
                            1 -> adding_pri_sec = ADD_PRI
                        }
                        // Outside edit mode, a lookup still runs so the result can refresh names,
                        // emails and the link label.
                        reverseLookup(contact!!.kate_number)
                    }

                    // Runs in both the edit and non-edit branches, after any lookup request has
                    // been sent; the result arrives later through the observer.
                    this.kate_phone.setText(this.contact!!.kate_number)

                    first_name.setText(this.contact!!.first_name)
                    last_name.setText(this.contact!!.last_name)

                    val fn = contact!!.first_name
                    val ln = contact!!.last_name
                    val info = contact!!.info
                    val stats = """
                                             -First: $fn
                                             --Last: $ln
                                             -----#: $info
                                             pri_sc: $pri_sec
                                             """.trimIndent()
                    KateLogger.debug(log, "Mel", stats)
                }
            }
        } else {
            // Blank form for a new contact; nothing to delete.
            deleteContact.visibility = View.GONE
        }

        // Tapping the kate phone field opens the phone-entry dialog.
        this.kate_phone.setOnClickListener(phoneInputListener())
    }

    /**
     * Stores the names in mygroups for the selection dialog; the group widgets are shown and made
     * clickable only when at least one name exists.
     */
    private fun loadGroupNames() {
        val group_names = Helper.getGroupNames()
        mygroups = group_names
        if (group_names!!.size > 0) {
            group_label.visibility = View.VISIBLE
            group.visibility = View.VISIBLE
            group_sel.visibility = View.VISIBLE

            group.setOnClickListener(groupSelectionListener())
            group_sel.setOnClickListener(groupSelectionListener())
        }
    }

    /**
     * Each click re-prepares the shared dialog: done starts disabled, clear empties the input, old
     * watchers are swapped for new ones, and the input is prefilled from kate_phone.
     */
    private fun phoneInputListener() = object : KateOnClickListener() {
        override fun onClick(v: View) {
            super.onClick(v)
            inputPhoneDialog!!.show()
            Helper.setStatusBarColor(inputPhoneDialog!!.window)
            Helper.trackClick("contacts.add_new.kate")
            val input = inputPhoneDialog!!.findViewById<EditText>(R.id.input)
            val done = inputPhoneDialog!!.findViewById<View>(R.id.done)
            done.setOnClickListener(object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    // Goes through the duplicate check, which leads to proceedWithAdding and a
                    // reverse lookup.
                    checkIfContactExists(input.text.toString())
                }
            })
            done.isEnabled = false

            val clear = inputPhoneDialog!!.findViewById<View>(R.id.btn_clear)
            clear.setOnClickListener(object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    input.setText("")
                    done.isEnabled = false
                }
            })

            // Removing the previous opening's watchers keeps exactly one formatter and one
            // validity watcher on the input.
            phoneFormattingWatcher?.let { input.removeTextChangedListener(it) }
            phoneValidityWatcher?.let { input.removeTextChangedListener(it) }
            val formattingWatcher = PhoneNumberFormattingTextWatcher()
            val validityWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    clear.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
                    // Done is enabled only while the input passes Helper.is_phone; clear is hidden
                    // while the input is empty.
                    inputPhoneDialog!!.findViewById<View>(R.id.done).isEnabled =
                        Helper.is_phone(input.text.toString())
                }
            }
            input.addTextChangedListener(formattingWatcher)
            input.addTextChangedListener(validityWatcher)
            phoneFormattingWatcher = formattingWatcher
            phoneValidityWatcher = validityWatcher

            // The watchers are attached before this setText, so the prefilled number is formatted
            // and validated at once, and the cursor is then placed at the end.
            input.setText(kate_phone.text)
            input.setSelection(input.getText().length)
        }
    }

    /**
     * Reuses the pri/sec selection layout with the title changed; the list contents and done
     * handler are set on each opening by groupSelectionListener.
     */
    private fun setupSelectGroupsDialog() {
        selectGroupsDialog = Dialog(
            requireContext(),
            R.style.CommuniKateThemeNoActionBarDialog
        )
        selectGroupsDialog!!.setContentView(
            layoutInflater.inflate(
                R.layout.layout_select_contact_pri_sec_r5,
                null,
                false
            )
        )

        (selectGroupsDialog!!.findViewById<View>(R.id.textView1) as TextView).setText(R.string.select_groups)
        val cancel = selectGroupsDialog!!.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                selectGroupsDialog!!.cancel()
            }
        })
    }

    /**
     * On show, requests the soft keyboard for the input and attaches hide-on-touch listeners to
     * the dialog's own views.
     */
    private fun setupInputPhoneDialog() {
        inputPhoneDialog = Dialog(
            requireContext(),
            R.style.CommuniKateThemeNoActionBarDialog
        )
        inputPhoneDialog!!.setContentView(
            layoutInflater.inflate(
                R.layout.layout_select_contact_enter_phone_number_r5,
                null,
                false
            )
        )

        (inputPhoneDialog!!.findViewById<View>(R.id.textView1) as TextView).setText(R.string.enter_phone_number)
        val cancel = inputPhoneDialog!!.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                inputPhoneDialog?.cancel()
            }
        })

        inputPhoneDialog?.setOnShowListener { dialog: DialogInterface? ->
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                inputPhoneDialog?.findViewById<View>(R.id.input),
                InputMethodManager.SHOW_IMPLICIT
            )
            setupUI(inputPhoneDialog!!.findViewById<View>(R.id.relativeLayout1).parent as View)
        }
    }

    /**
     * Builds a full-screen dialog from the same layout as the groups dialog and wires only its
     * cancel button.
     */
    private fun setupInputMailBoxDialog() {
        val selectMailboxDialog =
            Dialog(
                requireContext(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen
            )
        selectMailboxDialog.setContentView(
            layoutInflater.inflate(
                R.layout.layout_select_contact_pri_sec_r5,
                null,
                false
            )
        )

        val cancel = selectMailboxDialog.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                selectMailboxDialog.cancel()
            }
        })
    }

    /**
     * Each click builds a fresh adapter from mygroups and replaces done's handler. mygroups must
     * already be loaded, which holds because the listener is only attached inside loadGroupNames.
     */
    private fun groupSelectionListener(): View.OnClickListener {
        return object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                selectGroupsDialog!!.show()
                Helper.setStatusBarColor(selectGroupsDialog!!.window)

                val adapter: ArrayAdapter<String> = ArrayAdapter(
                    requireContext(),
                    R.layout.activity_createcontact_group_list_item_r5,
                    mygroups!!
                )
                val list = selectGroupsDialog!!.findViewById<ListView>(R.id.listView1)
                list.adapter = adapter
                val done = selectGroupsDialog!!.findViewById<View>(R.id.done)
                done.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)
                        // Put the checked group names into the group field
                        val groupList = selectGroupsDialog!!.findViewById<ListView>(R.id.listView1)
                        // The sparse array can hold unchecked positions with value false, so
                        // valueAt filters them; for example, {0:true, 2:false, 3:true} over
                        // [Family, Work, Gym, Club] gives "Family, Club".
                        val checked = groupList.checkedItemPositions
                        val selected = ArrayList<String>()
                        for (i in 0 until checked.size()) {
                            if (checked.valueAt(i)) selected.add(groupList.adapter.getItem(checked.keyAt(i)).toString())
                        }
                        // The joined ", " format is the one addContact splits on when mapping
                        // names to group ids.
                        group.setText(selected.joinToString(", "))
                        selectGroupsDialog!!.cancel()
                    }
                })

                // Pre-checks the rows whose names are among the passed contact's groups.
                if (contact != null && contact!!.belongsToGroup()) {
                    for (i in 0 until adapter.count) {
                        if (contact!!.groups.contains(adapter.getItem(i))) list.setItemChecked(
                            i,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * The values equal the row indices of the options array in showAddPriSecPopup. ADD_PRI and
     * ADD_SEC are also stored in adding_pri_sec and passed as selectors to addContact and
     * populateKateContactReverseLookupInfo.
     */
    private var ADD_PRI = 0
    private val ADD_SEC = 1
    private val ADD_BOTH = 2
    private val CANCEL = 3

    /**
     * -1 means no side chosen; addContact then relies only on the link label text to set
     * link_account_type.
     */
    private var adding_pri_sec = -1
    /**
     * Reached from proceedLookupResult only after a secondary account was found; offers primary,
     * secondary, both or cancel, labelled with the looked-up names.
     */
    private fun showAddPriSecPopup() {
        val pri = Contact(reverse_lookup_pri)
        val sec = Contact(reverse_lookup_sec)
        val options = arrayOf<CharSequence>(
            "Add " + pri.name,
            "Add " + sec.name, "Add Both", "Cancel"
        )

        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.AlertDialogCustom
            )
        )
        builder.setItems(
            options
        ) { dialog, item ->
            Toast.makeText(requireContext(), options[item], Toast.LENGTH_LONG).show()
            if (item == ADD_PRI) {
                populateKateContactReverseLookupInfo(ADD_PRI)
            } else if (item == ADD_SEC) {
                populateKateContactReverseLookupInfo(ADD_SEC)
            } else if (item == ADD_BOTH) {
                // The group list comes from the app's contact_groups, so a checked row position
                // indexes the same groups list when ids are collected.
                val groups: List<ContactGroupResponse> = KateMobile.getInstance().contact_groups ?: emptyList()

                val both_alert_builder =
                    AlertDialog.Builder(requireContext())
                val inflater = layoutInflater
                val titleView =
                    inflater.inflate(R.layout.custom_dialog_with_list_view_title, null)
                val dialogView = inflater.inflate(R.layout.custom_dialog_with_list_view, null)
                val both_custom_list = dialogView.findViewById<View>(R.id.customListView) as ListView
                both_custom_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

                val adapter = ArrayAdapter<Any?>(
                    requireContext(),
                    R.layout.activity_createcontact_group_list_item,
                    groups.map { group_info -> group_info.name }
                )
                both_custom_list.adapter = adapter
                // The group picker is shown only when mygroups has entries; otherwise both
                // contacts are created right away.
                if (mygroups != null && mygroups!!.size > 0) {
                    both_alert_builder.setView(dialogView).setCustomTitle(titleView)
                        .setCancelable(false).setPositiveButton("DONE") { dialog, whichButton ->
                            if (groups_for_both == null || groups_for_both!!.size > 0) groups_for_both =
                                ArrayList()

                            if (both_custom_list.getCheckedItemCount() > 0) {
                                val checked = both_custom_list.getCheckedItemPositions()
                                var i = 0
                                while (i < checked.size()) {
                                    if (checked.valueAt(i)) {
                                        val position = checked.keyAt(i)
                                        groups_for_both!!.add(groups[position].id)
                                    }
                                    i++
                                }
                            }

                            // Sends two separate create commands, primary first and then
                            // secondary; each uses its lookup object, which now includes the
                            // chosen groups.
                            addContact(ADD_PRI)
                            addContact(ADD_SEC)
                            dialog.cancel()
                        }

                    both_alert_builder.show()
                } else {
                    addContact(ADD_PRI)
                    addContact(ADD_SEC)
                }
            } else if (item == CANCEL) {
            }
        }
        builder.create().show()
    }

    /**
     * Handles every lookup result: it stores the found accounts, then either offers the chooser,
     * fills the form from one side, or clears the linked fields when nothing was found.
     */
    private fun proceedLookupResult(result: List<FoundAccount>) {
        reverse_lookup_sec = null
        reverse_lookup_pri = null
        if (result.isNotEmpty()) {
            // linkAccountType 2 goes to sec and every other type goes to pri. Each object gets the
            // kate_number in use and its first address from "emails" as "email".
            for (jsonObjectAccount in result) {
                if (jsonObjectAccount.linkAccountType == 2) {
                    reverse_lookup_sec = jsonObjectAccount.toJson()
                    if (intent_had_source && contact != null)
                        reverse_lookup_sec!!.put("kate_number", contact!!.kate_number)
                    else reverse_lookup_sec!!.put("kate_number", kate_phone.text.toString())

                    val emails = reverse_lookup_sec!!.getJSONArray("emails")
                    if (emails.length() > 0) reverse_lookup_sec!!.put(
                        "email",
                        emails.getString(0)
                    )
                } else {
                    reverse_lookup_pri = jsonObjectAccount.toJson()
                    if (intent_had_source && contact != null)
                        reverse_lookup_pri!!.put("kate_number", contact!!.kate_number)
                    else reverse_lookup_pri!!.put("kate_number", kate_phone.text.toString())

                    val emails = reverse_lookup_pri!!.getJSONArray("emails")
                    if (emails.length() > 0) reverse_lookup_pri!!.put(
                        "email",
                        emails.getString(0)
                    )
                }
            }

            // A found account may still need the group widgets, which stay hidden if they were
            // never loaded or were hidden by an earlier miss.
            if (group.visibility != View.VISIBLE) {
                loadGroupNames()
            }

            // Only a secondary hit counts as finding a pri/sec pair. found is then cleared if a
            // stored Kate contact already holds the looked-up number.
            var pri_sec_found = (reverse_lookup_sec != null && reverse_lookup_sec!!.length() > 0)
            // tmp_adding_pri_sec starts from the current choice and is changed only when a stored
            // linked contact matches.
            var found = pri_sec_found
            var tmp_adding_pri_sec = adding_pri_sec
            // The stored-contact check runs when the menu was requested at start, or when neither
            // edit mode nor the voicemail-list source applies.
            if ((show_menu_on_start || (!edit_mode && !from_vm)) && found) {
                val contacts = Helper.restoreContacts(requireContext())
                if (!contacts.isEmpty()) {
                    for (contact in contacts) {
                        // Compares digits only; for example, "+1 (555) 010-2000" and "15550102000"
                        // match. The number is read from pri if present, otherwise sec; both were
                        // given the same kate_number above.
                        if (contact.isKate && contact.linkAccountType != "0"
                            && (reverse_lookup_pri ?: reverse_lookup_sec)!!.optString("kate_number").replace("[^0-9]".toRegex(), "")
                            == contact.kate_number.replace("[^0-9]".toRegex(), "")
                        ) {
                            found = false

                            // A stored primary ("1") means the secondary side is still to be
                            // added, and a stored secondary ("2") means the primary side is.
                            if (contact.linkAccountType == "1") tmp_adding_pri_sec =
                                ADD_SEC else if (contact.linkAccountType == "2") tmp_adding_pri_sec =
                                ADD_PRI
                        }
                    }
                }

                // Shows the chooser when nothing matched. Otherwise it fills the form from the
                // side picked above, or, when no secondary was found, from pri without a link
                // label.
                if (found) showAddPriSecPopup() else if (pri_sec_found) populateKateContactReverseLookupInfo(
                    tmp_adding_pri_sec
                ) else populateKateContactReverseLookupInfo()
            } else {
                populateKateContactReverseLookupInfo()
            }
        } else {
            // No account found: the number is moved to work_phone, kate_phone is cleared, and the
            // group and link widgets are hidden.
            work_phone.setText(kate_phone.text)
            kate_phone.setText("")

            group_label.visibility = View.INVISIBLE
            group.setText("")
            group.visibility = View.INVISIBLE
            group_sel.visibility = View.INVISIBLE

            link_account_type.text = ""
            link_account_type.visibility = View.INVISIBLE
            btn_more1.visibility = View.INVISIBLE
        }
    }

    /**
     * Stops with an error toast when the app has no contact list. The first stored contact whose
     * kateNumber matches opens the duplicate warning; with no match, adding continues at once.
     */
    fun checkIfContactExists(number: String) {
        val app = KateMobile.getInstance()
        if (app.contacts == null) {
            Toast.makeText(requireContext(), R.string.error_occurred, Toast.LENGTH_LONG)
                .show()
            return
        }

        for (contact in app.contacts) {
            if (Helper.comparePhones(contact.kateNumber, number)) {
                if (mDuplicateContactDialog == null) {
                    val confirm_delete_builder =
                        AlertDialog.Builder(requireContext())
                    confirm_delete_builder.setTitle(getString(R.string.warning)).setMessage(
                        String.format(
                            getString(R.string.duplicate_contact), contact.contactName
                        )
                    ).setCancelable(false)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(
                            getString(R.string.add_duplicate)
                        ) { dialog, id -> proceedWithAdding(number) }
                    mDuplicateContactDialog = confirm_delete_builder.create()
                }

                // The message and positive button are reset on each use because the matched name
                // and the number change between calls.
                mDuplicateContactDialog!!.setMessage(
                    String.format(getString(R.string.duplicate_contact), contact.contactName)
                )
                mDuplicateContactDialog!!.setButton(
                    DialogInterface.BUTTON_POSITIVE, getString(R.string.add_duplicate)
                ) { dialog, id -> proceedWithAdding(number) }
                mDuplicateContactDialog!!.show()
                (mDuplicateContactDialog!!.findViewById<View>(android.R.id.message) as TextView).gravity =
                    Gravity.CENTER

                return
            }
        }

        proceedWithAdding(number)
    }

    /**
     * The lookup answers asynchronously through lookupData; the dialog is closed without waiting
     * for it.
     */
    private fun proceedWithAdding(number: String) {
        this.kate_phone.setText(number)
        reverseLookup(number)
        inputPhoneDialog!!.cancel()
    }

    /**
     * CLEAR_TOP removes any activities above an existing ContactsActivity in the task, and the
     * extra tells it that contacts changed.
     */
    internal fun callContacts_Activity() {
        val intent = Intent(requireContext(), ContactsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("contacts_changed", true)
        startActivity(intent)
    }

    private fun reverseLookup(phone: String) {
        viewModel.reverseLookupCommand(phone)
    }

    private var mygroups: ArrayList<String>? = null
    private var id: String? = null
    /**
     * With an argument, the matching lookup object is sent as is. With none, the contact is built
     * from the form. edit_mode decides between update and create in both cases.
     */
    private fun addContact(vararg toAdd: Int) {
        var cjson = JSONObject()

        // The chosen group ids are written into both lookup objects, whichever side is then sent.
        if (toAdd.isNotEmpty() && groups_for_both != null && groups_for_both!!.size > 0) {
            val groups = JSONArray()
            for (g in groups_for_both!!) {
                groups.put(g)
            }
            try {
                reverse_lookup_pri!!.put("groups", groups)
                reverse_lookup_sec!!.put("groups", groups)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (toAdd.isNotEmpty()) {
            // A value other than ADD_PRI or ADD_SEC leaves cjson empty.
            when (toAdd[0]) {
                ADD_PRI -> cjson = reverse_lookup_pri!!
                ADD_SEC -> cjson = reverse_lookup_sec!!
            }
        } else {
            try {
                cjson.put("first_name", first_name.text)
                cjson.put("last_name", last_name.text)

                if (kate_phone.text.isNotEmpty())
                    cjson.put("kate_number", kate_phone.text)
                if (work_phone.text.isNotEmpty())
                    cjson.put("work_phone", work_phone.text)

                val account_type: String = link_account_type.text.toString()
                // The label text is checked first, then adding_pri_sec; for example, an empty
                // label with adding_pri_sec 0 gives "1". When neither matches, the key is left
                // out.
                if (account_type == getString(R.string.secondary) || adding_pri_sec == ADD_SEC)
                    cjson.put(
                        "link_account_type", "2"
                    )
                else if (account_type == getString(R.string.primary) || adding_pri_sec == ADD_PRI)
                    cjson.put(
                        "link_account_type", "1"
                    )

                if (email.text.isNotEmpty())
                    cjson.put("email", email.text.toString())

                if (group.text.isNotEmpty()) {
                    val groups = JSONArray()
                    // Group names are split on ", " and mapped to ids by exact name match in
                    // contact_groups; names with no match are dropped. An empty field sends an
                    // empty array.
                    val selected_groups =
                        listOf(*group.text.toString().split(", ".toRegex()).toTypedArray())
                    for (g in KateMobile.getInstance().contact_groups) {
                        if (selected_groups.contains(g.name)) groups.put(
                            g.id
                        )
                    }
                    cjson.put("groups", groups)
                } else cjson.put("groups", JSONArray())

                if (note.text.length > 0) cjson.put(
                    "extra_info",
                    note.text.toString()
                )

                if (edit_mode) {
                    cjson.put("id", contact!!.id)
                    KateLogger.debug(
                        log,
                        LCAT,
                        "addcontact is adding " + contact!!.name + " with id: " + contact!!.id
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The JSON keys have to match the fields gson maps onto ApiContact.
        val contact = KateMobile.getInstance().gson.fromJson(
            cjson.toString(),
            ApiContact::class.java
        )
        if (edit_mode) viewModel.updateContactCommand(contact)
        else viewModel.createContactCommand(contact)
    }

    /**
     * ADD_SEC fills from sec and shows the secondary label. ADD_PRI or no argument fills from pri,
     * and only an explicit ADD_PRI shows the primary label.
     */
    private fun populateKateContactReverseLookupInfo(vararg pri_sec: Int) {
        try {
            if (pri_sec.isNotEmpty() && pri_sec[0] == ADD_SEC) {
                if (reverse_lookup_sec != null) {
                    first_name.setText(reverse_lookup_sec!!.getString("first_name"))
                    last_name.setText(reverse_lookup_sec!!.getString("last_name"))

                    val emails = reverse_lookup_sec!!.getJSONArray("emails")
                    if (emails.length() > 0) email.setText(emails.getString(0))

                    link_account_type.visibility = View.VISIBLE
                    link_account_type.setText(R.string.secondary)
                }
            } else if (reverse_lookup_pri != null) {
                first_name.setText(reverse_lookup_pri!!.getString("first_name"))
                last_name.setText(reverse_lookup_pri!!.getString("last_name"))

                val emails = reverse_lookup_pri!!.getJSONArray("emails")
                if (emails.length() > 0) email.setText(emails.getString(0))

                if (pri_sec.isNotEmpty() && pri_sec[0] == ADD_PRI) {
                    link_account_type.visibility = View.VISIBLE
                    link_account_type.setText(R.string.primary)
                }
            }

            // Restores kate_phone from the passed contact when it is empty and the contact's
            // isKate flag is set.
            if (kate_phone.text.length <= 0 && contact != null) {
                if (contact!!.isKate) {
                    kate_phone.setText(contact!!.kate_number)
                }
            }

            // With no argument, adding_pri_sec is left unchanged.
            if (pri_sec.isNotEmpty()) {
                if (pri_sec[0] == ADD_SEC) adding_pri_sec = ADD_SEC
                else if (pri_sec[0] == ADD_PRI) adding_pri_sec = ADD_PRI
            }
        } catch (ex: JSONException) {
            // A missing "first_name", "last_name" or "emails" key throws from getString or
            // getJSONArray and skips the remaining steps, including the adding_pri_sec update.
            ex.printStackTrace()
        }
    }

    /**
     * Walks the view tree recursively. Every non-EditText view, including containers, hides the
     * keyboard on touch and returns false, so the touch is still handled normally.
     */
    fun setupUI(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { view: View?, event: MotionEvent? ->
                hideSoftKeyboard()
                false
            }
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    /**
     * Uses the window token of the activity's root view, so whichever field holds focus loses the
     * keyboard.
     */
    fun hideSoftKeyboard() {
        val view = requireActivity().window.decorView
        val windowToken = view.rootView.windowToken
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * While the keyboard is open and the note field has focus, the note loses its centering so the
     * typed text stays at its default position; otherwise it is centered.
     */
    override fun onKeyboardHeightChange(height: Int) {
        if (height > 0 && note.isFocused) {
            note.gravity = Gravity.NO_GRAVITY
        } else {
            note.gravity = Gravity.CENTER
        }
    }
}
