/*
 * Builds the screen that creates a new contact group or edits an existing one, choosing the mode
 * from the "task" argument. It turns the app's contact list into row maps, keeping all candidates
 * in mMyList's source list and the current members in mMyList, plus a snapshot taken at load time.
 * Members are picked in a full-screen selection dialog and removed by swiping a row left and
 * tapping its delete button. On save, checkIfChanged compares the name and members with the
 * snapshot and builds the JSON request, which the view model sends as an add, update or delete;
 * loading and error events come back through observers. mMyList is the inner adapter's data, and
 * the adapter keeps its own id and flag maps beside it, so members must change through the
 * adapter's add and remove.
 */
package com.garmelix.fresh.ui.groups.create.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.groups.create.navigation.CreateGroupsNavEvents
import com.garmelix.fresh.ui.groups.create.navigation.navigationFun
import com.garmelix.fresh.ui.groups.create.viewmodels.CreateGroupsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.logback.KateLogger
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Collections

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

class CreateGroupsFragment :
    BasicFragment<CreateGroupsNavEvents>(R.layout.fragment_create_groups) {

    /**
     * The member list adapter, created at the end of initViews. Other code casts it to
     * createGroupAdapter and dereferences it with !!, so it must be that type and must exist
     * before any save, cancel or swipe handling runs.
     */
    var adapter: SimpleAdapter? = null

    override fun provideNavigationFunction(): (CreateGroupsNavEvents) -> Unit {
        return navigationFun()
    }

    private val viewModel: CreateGroupsViewModel by viewModel()

    override fun provideViewModel(): CreateGroupsViewModel {
        return viewModel
    }

    private val LCAT = "CreateGroupsFragment"
    private val log = LoggerFactory.getLogger(CreateGroupsFragment::class.java) as Logger

    /**
     * The group name at load time in edit mode. It stays null in create mode, and checkIfChanged
     * then compares against "", so any non-empty name counts as a change.
     */
    private var mNameOld: String? = null
    lateinit var phone_number: EditText
    private var mToast: String? = null
    /**
     * Horizontal offset in pixels for a row's top layer when its delete button is revealed;
     * negative means leftward. initViews replaces the starting -70 with the negated list item
     * height from the theme.
     */
    private var mSlideLeftDistance = -70

    /**
     * Additions and removals computed by checkIfChanged. They are null until it first runs, and
     * makeChanges dereferences both, so checkIfChanged must always run before makeChanges.
     */
    private var mAdd: JSONArray? = null
    private var mRemove: JSONArray? = null

    private var mEditMode = false

    /**
     * List of the member contacts as Maps (ContactResponse to hashmap)
     */
    private val mMyList = ArrayList<MutableMap<String, Any>>()

    /**
     * The list of member maps before modification
     */
    var mMyListOld: MutableList<MutableMap<String, Any>> = ArrayList()

    /**
     * Storing the complete contact list as Maps (ContactResponse to hashmap)
     */
    private val mContactList = ArrayList<MutableMap<String, Any>>()

    /**
     * The contacts the maps are built from
     */
    private var mMyContacts: List<ContactResponse>? = null

    /**
     * Contact picker dialog, built once by setupSelectContactsDialog and reused on every open.
     */
    private var mSelectContactsDialog: Dialog? = null
    /**
     * The group being edited, set only in edit mode when a "contact" bundle was passed. The
     * rename, delete and save paths dereference it with !!.
     */
    private var mGroup: ContactGroupResponse? = null

    private lateinit var cancel: TextView
    private lateinit var deleteContact: TextView
    private lateinit var done: TextView
    private lateinit var textView1: TextView
    private lateinit var listView: ListView
    private lateinit var relativeLayout3: View

    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var removal_hint: TextView

    /**
     * Order matters: loadContacts needs mEditMode and mGroup to be set first, and the adapter's id
     * map is built from mMyList in its constructor, so the adapter must be created after
     * loadContacts has filled the list.
     */
    override fun initViews(view: View) {
        // Initialize all views
        cancel = view.findViewById(R.id.cancel)
        deleteContact = view.findViewById(R.id.deleteContact)
        done = view.findViewById(R.id.done)
        textView1 = view.findViewById(R.id.textView1)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        phone_number = view.findViewById(R.id.phone_number)
        removal_hint = view.findViewById(R.id.removal_hint)
        listView = view.findViewById(R.id.listView)
        relativeLayout3 = view.findViewById(R.id.relativeLayout3)

        // Observe ViewModel events
        viewModel.loadingEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingEvent.ShowLoading -> progressIndicator.visibility = View.VISIBLE
                is LoadingEvent.ShowLoadingWithText -> {
                    // Shows the indicator and also replaces its message with the event text.
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.setMessage(event.message)
                }
                is LoadingEvent.HideLoading -> progressIndicator.visibility = View.GONE
                else -> {}
            }
        }

        viewModel.viewEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewEvent.Error -> {
                    event.exception.cause
                    // The error is sent to the crash log first and then shown in a blocking dialog
                    // whose button closes the screen through the view model.
                    FirebaseCrashlytics
                        .getInstance()
                        .log(LCAT + " Error: " + event.exception.localizedMessage)
                    showErrorDialog(event.exception.localizedMessage)
                }
                is ViewEvent.Info -> showInfo(event.message)
            }
        }

        // The picker dialog must exist before the member-area click listener set in loadContacts
        // can open it.
        setupSelectContactsDialog()

        // The name field's grandparent is the container handed to setupUI, so touches on its
        // non-text views hide the keyboard.
        val theParent = phone_number.parent.parent as View
        setupUI(theParent)

        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)

                // checkIfChanged fills this object, and the save branch sends that same object, so
                // the request matches the state seen when Cancel was pressed.
                val access = JSONObject()
                if (checkIfChanged(access)) {
                    // Shown only when something changed. The cancel choice finishes the activity
                    // and drops the edits. The save choice validates the name and then saves,
                    // passing 0 as the start time for the debug timing log.
                    Helper.showAlertDialog(
                        requireActivity() as Activity,
                        R.string.warning,
                        R.string.changes_not_saved,
                        R.string.cancel,
                        R.string.save,
                        { _, _ -> requireActivity().finish() },
                        { _, _ -> if (!checkGroupNameForEmptiness()) makeChanges(0, access) }
                    )
                } else {
                    requireActivity().finish()
                }
            }
        })

        done.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // An empty name shows a warning and nothing is saved.
                if (!checkGroupNameForEmptiness()) {
                    addContact()
                }
            }
        })

        deleteContact.setOnClickListener(object : KateOnClickListener() {
            // Kept on the listener so the confirm and cancel buttons can close the dialog. It is
            // assigned before show(), so it is set before either button can be tapped.
            var deleteAlert: AlertDialog? = null
            override fun onClick(v: View) {
                super.onClick(v)

                val builder: AlertDialog.Builder
                val inflater = View.inflate(requireContext(), R.layout.dialog_delete_group_confirmation_r5, null)
                val message = inflater.findViewById<View>(com.chat.sdk.R.id.message) as TextView
                // Counts the members as they were at load, not as edited. For example, 0 gives "no
                // contacts", 1 gives "1 contact" and 3 gives "3 contacts".
                val contactsList = if (mMyListOld.isEmpty()) "no contacts" else "${mMyListOld.size} contact${if (mMyListOld.size > 1) "s" else ""}"
                message.text = "This action will permanently delete the contact group ${phone_number.text} which has $contactsList. Please double check this is the action you want."
                val deleteConfirm = inflater.findViewById<View>(R.id.deleteConfirm)
                deleteConfirm.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)

                        // The dialog closes first, then the group is deleted through the view
                        // model.
                        deleteAlert!!.cancel()
                        removeContact()
                    }
                })

                builder = AlertDialog.Builder(requireContext())
                builder.setView(inflater)
                val deleteCancel = inflater.findViewById<View>(R.id.deleteCancel)
                deleteCancel.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)

                        deleteAlert!!.cancel()
                    }
                })
                deleteAlert = builder.create()
                deleteAlert!!.show()

                // Runs after show() because the inflated view only has window parents once the
                // dialog is showing. The root two levels up is made transparent.
                val root = inflater.parent.parent as View
                root.setBackgroundResource(R.color.webley_transparent)
            }
        })

        val myArg = arguments ?: Bundle()

        // Edit mode needs the argument "task" to equal "edit", ignoring case. If the arguments are
        // missing, the screen opens in create mode.
        mEditMode = myArg.containsKey("task") && myArg.getString("task").equals(
            "edit", ignoreCase = true
        )
        if (mEditMode) {
            textView1.text = "Edit Group"

            if (myArg.containsKey("contact")) {
                val b = myArg.getBundle("contact")
                // The group is stored under "contact" inside the nested "contact" bundle. If it is
                // absent, the !! on the next line throws.
                mGroup = b!!.getSerializable("contact") as ContactGroupResponse?
                KateLogger.debug(log, LCAT, "new contact: ${if (mGroup == null) "NULL" else mGroup.toString()}")
                val mGroup = mGroup!!
                phone_number.setText(mGroup.name)
                mNameOld = mGroup.name
            }
        } else {
            // In create mode there is no group to delete and no members yet, so the delete button
            // and the removal hint are hidden.
            removal_hint.visibility = View.INVISIBLE
            deleteContact.visibility = View.GONE
        }

        // Fills mContactList, mMyList and mMyListOld before the adapter wraps mMyList.
        loadContacts()

        // The adapter reads mMyList itself, so its add and remove calls change the member list
        // directly.
        adapter = createGroupAdapter(
            requireContext(),
            mMyList,
            R.layout.activity_creategroup_list_item_r5,
            arrayOf("name", "info", "contact_text", "contact_image"),
            intArrayOf(
                R.id.name, com.chat.sdk.R.id.info, R.id.contact_text, R.id.contact_image
            )
        )
        listView.setAdapter(adapter)
        listView.setOnTouchListener(OnSwipeTouchListener(requireContext(), listView))
        // Swipe distance becomes the negated pixel height of a preferred list item. For example,
        // 64dp at a density of 2.0 gives -128.
        mSlideLeftDistance = -this.getSwipeDist()
            .toInt()
    }
    /**
     * Returns true and shows a warning when the name field is empty. Callers continue only on
     * false. A name made only of spaces is not empty and passes.
     */
    private fun checkGroupNameForEmptiness(): Boolean {
        val groupName = phone_number.getText()
        if (groupName.isEmpty()) {
            val builder = AlertDialog.Builder(requireContext())
            builder
                .setPositiveButton(getString(R.string.ok), null)
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.group_name_is_empty))
                .create()
                .show()

            return true
        } else {
            return false
        }
    }

    /**
     * Only contacts with a Kate number or an email are kept. Type is 1 for a number, otherwise 3.
     * Each kept contact becomes one map added to mContactList. In edit mode it is also added to
     * mMyList for every one of its groups whose name matches the edited group, ignoring case, and
     * that holds an email or phone number. With no contacts, the member area gets no click
     * listener, so the picker never opens.
     */
    private fun loadContacts() {
        mMyContacts = KateMobile.getInstance().contacts
        if (mMyContacts != null) {
            if (mMyContacts!!.isNotEmpty()) {
                relativeLayout3.setOnClickListener(contactSelectionListener())
                for (response in mMyContacts!!) {
                    if (response.hasKateNumber() || response.hasEmail()) {
                        if (response.hasKateNumber()) {
                            response.type = 1
                        } else { // Only Has an Email Address
                            response.type = 3
                        }
                        val contactName = response.contactName
                        val name = HashMap<String, Any>()
                        name["name"] = contactName
                        val info = response.info
                        name["info"] = info
                        val url = response.photo_url
                        // contact_image holds either a photo URL String or an Int color resource.
                        // getView and the picker's viewBinder choose how to draw it by that type.
                        // Initials text is shown only when there is no photo.
                        if (url != null && url.isNotEmpty()) {
                            name["contact_image"] = url
                            name["contact_text"] = ""
                        } else {
                            name["contact_image"] = R.color.webley_transparent
                            name["contact_text"] = response.contactText
                        }
                        val id = response.id
                        // checkIfChanged uses this id to find the ContactResponse behind a row.
                        name["id"] = id

                        val aAry = response.groups
                        if (aAry != null && aAry.isNotEmpty() && mEditMode) {
                            for (i in 0 until aAry.size) {
                                if ((aAry[i].name.equals(mGroup!!.name, ignoreCase = true))) {
                                    if (aAry[i].emails != null && aAry[i].emails.size > 0 || aAry[i].phone_numbers != null && aAry[i].phone_numbers.size > 0) {
                                        mMyList.add(name)
                                    }
                                }
                            }
                        }
                        // Re-copied after each contact, so the final snapshot holds the same maps
                        // as the completed member list. Later comparisons use map equality.
                        mMyListOld = java.util.ArrayList(mMyList)
                        mContactList.add(name)
                    }
                }
                // The swipe-to-remove hint is shown only when the group starts with members.
                if (mMyList.size > 0)
                    removal_hint.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sorts in place by the "name" entry, ignoring case. For example, "bob" sorts before "Carol".
     * Each map must hold a String name, or the cast throws.
     */
    private fun sortArrayListContactMaps(cons: MutableList<MutableMap<String, Any>>) {
        Collections.sort(cons, java.util.Comparator<Map<String, Any>> { lhs, rhs ->
            val lhsCon = lhs["name"] as String
            val rhsCon = rhs["name"] as String
            lhsCon.compareTo(rhsCon, ignoreCase = true)
        })
    }

    /**
     * Each click sorts the candidates, shows the dialog and binds a fresh adapter over
     * mContactList. It then checks the rows that are already members, so the picker opens showing
     * the current selection.
     */
    private fun contactSelectionListener(): View.OnClickListener {
        return object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                sortArrayListContactMaps(mContactList)
                mSelectContactsDialog!!.show()
                Helper.setStatusBarColor(mSelectContactsDialog!!.window)
                val adapter = SimpleAdapter(
                    requireContext(),
                    mContactList,
                    R.layout.select_contact_list_item_r5,
                    arrayOf("name", "info", "contact_text", "contact_image"),
                    intArrayOf(
                        R.id.name, com.chat.sdk.R.id.info, R.id.contact_text, R.id.contact_image
                    )
                )
                // Returning true marks the image as handled here, because its data may be a URL,
                // resource id, Bitmap or Drawable. Returning false leaves the text views to
                // SimpleAdapter's default binding.
                adapter.viewBinder = SimpleAdapter.ViewBinder { view, data, textRepresentation ->
                    if ((view is ImageView) && (view.id == R.id.contact_image)) {
                        if (data is String) {
                            val imgView = view
                            Picasso.with(requireContext())
                                .load(data)
                                .into(imgView)
                        } else if (data is Int) {
                            val imgView = view
                            imgView.setImageResource(data)
                        } else if (data is Bitmap) {
                            val imgView = view
                            imgView.setImageBitmap(data)
                        } else {
                            val imgView = view
                            imgView.setImageDrawable(data as Drawable)
                        }
                        true
                    } else {
                        false
                    }
                }
                val listViewSelect = mSelectContactsDialog!!.findViewById<View>(R.id.listView1) as ListView
                // A tap only redraws the rows. The checked state itself lives in the ListView and
                // is read later by addingContacts.
                listViewSelect.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    adapter.notifyDataSetChanged()
                }
                listViewSelect.adapter = adapter
                mSelectContactsDialog!!.findViewById<View>(R.id.done)
                    .setOnClickListener(object : KateOnClickListener() {
                        override fun onClick(v: View) {
                            super.onClick(v)
                            addingContacts()
                        }
                    })
                // Candidate maps and member maps are the same objects built in loadContacts, so
                // contains() finds each member's row.
                if (mMyList.size > 0) {
                    for (i in 0 until adapter.count) {
                        if (adapter.getItem(i) is HashMap<*, *>) {
                            if (mMyList.contains(adapter.getItem(i))) {
                                listViewSelect.setItemChecked(i, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the picker selection in two passes over the ListView's checked-position array. The
     * first adds checked rows that are not members yet; the second removes unchecked rows that are
     * members. Both go through the adapter so its id and flag maps stay in step with mMyList. The
     * array holds only positions the list has recorded, with a true or false value for each.
     */
    fun addingContacts() {
        val listViewSelect = mSelectContactsDialog!!.findViewById<View>(R.id.listView1) as ListView
        val checked = listViewSelect.checkedItemPositions
        for (i in 0 until checked.size()) {
            // Item position in adapter
            if (checked.valueAt(i)) {
                val position = checked.keyAt(i)
                val item = listViewSelect.adapter.getItem(position)
                if (item is MutableMap<*, *>) {
                    if (!mMyList.contains(item)) {
                        (adapter as createGroupAdapter).add(item)
                    }
                }
            }
        }

        for (i in 0 until checked.size()) {
            // Item position in adapter
            if (!checked.valueAt(i)) {
                val position = checked.keyAt(i)
                val item = listViewSelect.adapter.getItem(position)
                if (item is MutableMap<*, *>) {
                    if (mMyList.contains(item)) {
                        (adapter as createGroupAdapter).remove(item)
                    }
                }
            }
        }
        adapter!!.notifyDataSetChanged()
        // The hint is shown only while at least one member row remains.
        if (adapter!!.count == 0) {
            removal_hint.visibility = View.INVISIBLE
        } else {
            removal_hint.visibility = View.VISIBLE
        }

        // Close The Window
        if (!requireActivity().isFinishing) {
            if (mSelectContactsDialog!!.isShowing) mSelectContactsDialog!!.dismiss()
        }
    }

    /**
     * The title is set to "Select Contacts", dividers are removed, and the cancel button is
     * relabelled Back. Back warns about unsaved changes unless the selection matches the current
     * members.
     */
    private fun setupSelectContactsDialog() {
        // get rid of title bar
        mSelectContactsDialog = Dialog(requireContext(), R.style.CommuniKateThemeNoActionBarDialog)
        mSelectContactsDialog!!.setContentView(
            View.inflate(
                requireContext(), R.layout.layout_select_contact_pri_sec_r5, null
            )
        )
        (mSelectContactsDialog!!.findViewById<View>(R.id.textView1) as TextView).text = "Select Contacts"
        val listViewSelect = mSelectContactsDialog!!.findViewById<View>(R.id.listView1) as ListView
        listViewSelect.divider = null
        listViewSelect.dividerHeight = 0
        val cancel = mSelectContactsDialog!!.findViewById<TextView>(R.id.cancel)
        cancel.setText(R.string.back)
        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                val ListViewSelect = mSelectContactsDialog!!.findViewById<View>(R.id.listView1) as ListView
                val checked = ListViewSelect.checkedItemPositions
                var i = 0
                var j = 0
                // j counts recorded positions that are checked and already members.
                while (i < checked.size()) {
                    // Item position in adapter
                    if (checked.valueAt(i)) {
                        val position = checked.keyAt(i)
                        val item = ListViewSelect.adapter.getItem(position)
                        if (item is MutableMap<*, *>) {
                            if (mMyList.contains(item)) {
                                j += 1
                            }
                        }
                    }
                    i += 1
                }
                // Given j == checked.size(), the middle test is false, so this reduces to j equal
                // to both the entry count and the member count. Example: 2 members with both still
                // checked gives j=2, size=2, members=2, and the dialog closes. Unchecking one adds
                // a false entry, giving j=1 against size 2, so the warning appears.
                if ((j == checked.size()) && ((j != checked.size()) || (j == mMyList.size))) {
                    // Close The Window
                    if (!requireActivity().isFinishing) {
                        if (mSelectContactsDialog!!.isShowing) mSelectContactsDialog!!.dismiss()
                    }
                } else {
                    // Cancel discards the picker edits and closes the dialog. Save applies them
                    // through addingContacts.
                    Helper.showAlertDialog(
                        requireActivity() as Activity,
                        R.string.warning,
                        R.string.changes_not_saved,
                        R.string.cancel,
                        R.string.save,
                        { _, _ -> mSelectContactsDialog?.dismiss() },
                        { _, _ -> addingContacts() }
                    )
                }
            }
        })
    }

    /**
     * The timestamp only feeds the debug log line in makeChanges. With no changes, nothing is sent
     * and a toast says so.
     */
    private fun addContact() {
        val previous = System.currentTimeMillis()
        val access = JSONObject()
        if (checkIfChanged(access)) {
            makeChanges(previous, access)
        } else {
            Toast.makeText(
                requireContext(), "No Changes Made", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * In edit mode the user confirms a summary before the update is sent. For example, 1 removal
     * and 2 additions to "Friends" read "1 Contact will be removed and 2 Contacts will be added to
     * group Friends". Only 3 removals read "3 Contacts will be removed from Group Friends.". With
     * neither, the message describes a rename. In create mode the group is sent at once.
     */
    private fun makeChanges(previous: Long, access: JSONObject) {
        KateLogger.debug(log, LCAT, "add or Update Group JSON (took ${System.currentTimeMillis() - previous}ms to parse): ${access}")
        if (mEditMode) {
            mToast = ""
            if (mRemove!!.length() > 0) {
                mToast += "${mRemove!!.length()} Contact${if (mRemove!!.length() == 1) "" else "s"} will be removed"
            }
            if (mAdd!!.length() > 0) {
                if (mToast!!.isNotEmpty()) mToast += " and "
                mToast += "${mAdd!!.length()} Contact${if (mAdd!!.length() == 1) "" else "s"} will be added to group ${mGroup!!.name}"
            } else if (mRemove!!.length() > 0) {
                mToast += " from Group ${mGroup!!.name}."
            }
            if (mToast!!.isEmpty()) mToast = "Group ${mGroup!!.name} will be renamed to ${phone_number.text}."
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(mToast)
                .setCancelable(false)
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                    addOrUpdateGroup(access)
                })
            val alert = builder.create()
            alert.show()
        } else {
            addOrUpdateGroup(access)
        }
    }

    /**
     * Fills the given object with the request body and returns true if the name differs from
     * mNameOld or any member was added or removed. It always rebuilds mAdd and mRemove as a side
     * effect. A null argument gets a local object, so the built body is lost and only mAdd and
     * mRemove are kept.
     */
    private fun checkIfChanged(group: JSONObject?): Boolean {
        var tMake = false
        var boolNames: Boolean = false
        var group = group
        if (group == null) {
            group = JSONObject()
        }
        try {
            group.put("name", phone_number.text)
            // The Editable is compared through toString(). A null old name is treated as "".
            if (phone_number.text.toString() != (mNameOld ?: "")) {
                boolNames = true
                tMake = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return tMake
        }
        val access = JSONObject()
        try {
            mAdd = JSONArray()
            mRemove = JSONArray()
            // A row counts as an addition when its map is not in the load-time snapshot. The
            // contact is looked up by the map's id. A Kate number is sent when present, otherwise
            // the email, in the same order used to set the type in loadContacts. Rows with no
            // matching contact are skipped.
            for (n in 0 until adapter!!.count) {
                if (adapter!!.getItem(n) is HashMap<*, *>) {
                    if (!mMyListOld.contains(adapter!!.getItem(n))) {
                        val contact = mMyContacts!!.firstOrNull { it.id == (adapter!!.getItem(n) as HashMap<*, *>).get("id")}
                        if (contact != null) {
                            if (contact.hasKateNumber()) {
                                mAdd!!.put(
                                    JSONObject().put("id", contact.id)
                                        .put("phone_numbers", JSONArray().put(contact.kate_number))
                                )
                            } else if (contact.hasEmail()) {
                                mAdd!!.put(
                                    JSONObject().put("id", contact.id)
                                        .put("emails", JSONArray().put(contact.getEmail()))
                                )
                            }
                        }
                    }
                }
            }
            // A removal is any snapshot map no longer in mMyList. Only its id is sent.
            for (n in mMyListOld.indices) {
                if (!mMyList.contains(mMyListOld[n])) {
                    mRemove!!.put(mMyListOld[n].get("id"))
                }
            }
            if (boolNames) {
                tMake = true
            } else if (mAdd!!.length() > 0) {
                tMake = true
            } else if (mRemove!!.length() > 0) {
                tMake = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return tMake
        }
        // Edit mode sends {"name", "contacts": {"add": [...], "remove": [ids]}, "id"}. Create mode
        // sends {"name", "contacts": [...]} with just the additions, since a new group has nothing
        // to remove.
        try {
            if (mEditMode) {
                access.put("add", mAdd)
                access.put("remove", mRemove)
                group.put("contacts", access)
            } else {
                group.put("contacts", mAdd)
            }
            if (mEditMode) {
                group.put("id", mGroup!!.id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tMake
    }

    /**
     * The request body must already be filled by checkIfChanged; the mode decides whether the view
     * model updates or adds.
     */
    private fun addOrUpdateGroup(newGroup: JSONObject) {
        if (mEditMode) {
            viewModel.updateGroupCommand(newGroup)
        } else {
            viewModel.addGroupCommand(newGroup)
        }
    }

    /**
     * Deletes the group being edited.
     */

    fun removeContact() {
        // Deletes the whole group by its id. It requires edit mode with mGroup set, or the !!
        // throws.
        viewModel.deleteGroupCommand(mGroup!!.id)
    }

    /**
     * Walks the view tree recursively and attaches a keyboard-hiding touch listener to every view
     * except text fields.
     */
    private fun setupUI(view: View) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            // Returns false so the touch still reaches the view's normal handling after the
            // keyboard is hidden.
            view.setOnTouchListener(View.OnTouchListener { v, event ->
                hideSoftKeyboard()
                false
            })
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    fun hideSoftKeyboard() {
        // Uses the window's root view token, so the keyboard hides whichever field has focus.
        val view = requireActivity().window.decorView.rootView
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Called from a row's delete button. The row position is found from the button view. It acts
     * only if that row was marked deletable by a left swipe. The row fades out over 700 ms and is
     * then removed through the adapter.
     */
    fun deleteItem(ib: View?) {
        KateLogger.debug(log, LCAT, "delete pushed on pos ")
        if (ib != null) {
            val listView = listView
            val position = listView.getPositionForView(ib)
            KateLogger.debug(log, LCAT, "pos: " + position)
            if ((adapter as createGroupAdapter).isItemDeletable(position)) {
                val v = Helper.getViewByPosition(position, listView)
                if (v != null) {
                    v.animate()
                        ?.setDuration(700)
                        ?.alpha(0f)
                        ?.setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                v.animate()
                                    .setListener(null)
                                // Bounds are checked again because the list may change during the
                                // 700 ms fade.
                                if (position >= 0) {
                                    if (position < adapter!!.count) {
                                        (adapter as createGroupAdapter).remove(adapter!!.getItem(position))
                                        adapter!!.notifyDataSetChanged()
                                        // Row views are recycled, so alpha, offset and button
                                        // visibility are reset before the view is reused for
                                        // another contact.
                                        v.alpha = 1.0f
                                        v.translationX = 0f
                                        ib.visibility = View.GONE
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Resolves the theme's preferred list item height and converts it to pixels with the display
     * metrics.
     */
    fun getSwipeDist(): Float {
        val tv = TypedValue()
        requireActivity().theme.resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true)
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        return tv.getDimension(displayMetrics)
    }

    /**
     * The dialog cannot be cancelled. Its only button asks the view model to close the screen.
     */
    fun showErrorDialog(message: String?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Error")
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("Dismiss") { _, _ ->
                viewModel.closeCommand()
            }
        builder.create().show()
    }

    /**
     * Passes every touch on the member list to a gesture detector and returns its result, so only
     * recognised flings are consumed.
     */
    inner class OnSwipeTouchListener(
        ctx: Context?,
        var list: ListView
    ) : View.OnTouchListener {

        private val gestureDetector: GestureDetector = GestureDetector(ctx, GestureListener())

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

            /**
             * The row under the fling's start point, or -1 (AdapterView.INVALID_POSITION) when the
             * point is not over a row.
             */
            private fun getPostion(e1: MotionEvent): Int {
                return list.pointToPosition(e1.x.toInt(), e1.y.toInt())
            }

            private val SWIPE_THRESHOLD = 100
            private val SWIPE_VELOCITY_THRESHOLD = 100

            /**
             * Returning true on down is needed so the detector keeps tracking the gesture and can
             * report the fling.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            /**
             * A swipe must be mostly horizontal and exceed 100 px in both distance and velocity.
             * For example, diffX -150, diffY 20 and velocityX -800 on row 2 is a left swipe on row
             * 2. A qualifying fling is consumed even when it starts outside any row.
             */
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                if (e1 == null) return false
                val diffX = e2.x - e1.x
                val diffY = e2.y - e1.y
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        val pos = getPostion(e1)
                        if (pos >= 0) {
                            if (diffX > 0) {
                                onSwipeRight(getPostion(e1))
                            } else {
                                onSwipeLeft(getPostion(e1))
                            }
                        } else if (pos < 0) {
                            KateLogger.debug(log, LCAT, "Position is negative")
                        }
                        return true
                    }
                }
                return false
            }
        }

        /**
         * Hides the delete button, slides the top layer back to 0 and clears the row's deletable
         * flag.
         */
        fun onSwipeRight(position: Int) {
            KateLogger.debug(log, LCAT, "Swipe right Detected on pos $position")
            val v = Helper.getViewByPosition(position, list)
            if (v != null) {
                val swipeLayer = v.findViewById<View>(R.id.swipeDeleteLayoutTopLayer)
                val delBtn = v.findViewById<View>(R.id.buttonDelete)
                delBtn.visibility = View.GONE
                swipeLayer.animate().setDuration(700).translationX(0f).setListener(null)
                (adapter as createGroupAdapter).setItemDeletable(position, false)
            }
        }

        /**
         * Slides the top layer left, shows the delete button only when the slide ends, and sets
         * the deletable flag at once.
         */
        fun onSwipeLeft(position: Int) {
            KateLogger.debug(log, LCAT, "Swipe left Detected on pos $position")
            var v = Helper.getViewByPosition(position, list)
            if (v != null) {
                val swipeLayer = v.findViewById<View>(R.id.swipeDeleteLayoutTopLayer)
                val delBtn = v.findViewById<View>(R.id.buttonDelete)
                swipeLayer.animate().setDuration(700).translationX(mSlideLeftDistance.toFloat()).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            delBtn.visibility = View.VISIBLE
                            delBtn.animate().setListener(null)
                        }
                    })
                (adapter as createGroupAdapter).setItemDeletable(position, true)
            }
        }
    }

    /**
     * A SimpleAdapter over mMyList that maps each row map to a stable id and keeps a deletable
     * flag per id. getCount comes from the id map, so rows must be added and removed through add
     * and remove to stay in step with mMyList.
     */
    inner class createGroupAdapter(
        context: Context?, data: List<Map<String, *>>, resource: Int,
        from: Array<String>, to: IntArray?
    ) : SimpleAdapter(context, data, resource, from, to) {
        var mIdMap: HashMap<Any?, Long> = HashMap()
        var mDeletableFlag: HashMap<Long, Boolean> = HashMap<Long, Boolean>()

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Initial ids are 0 to n-1. Flags are stored only for ids above 0, so row 0 has no entry,
         * which isItemDeletable reads as false.
         */
        init {
            for (j in data.indices) {
                mIdMap[data[j]] = j.toLong()
                if (getItemId(j) > 0) mDeletableFlag[getItemId(j)] = false
            }
        }

        /**
         * Looks up the map at this position in the id map. It returns -1 when the position is out
         * of range or the map is unknown.
         */
        override fun getItemId(position: Int): Long {
            var itemId = -1L
            if (position >= 0 && position < mIdMap.size) {
                val item = getItem(position)
                val id = mIdMap[item]
                if (id != null) itemId = id
            }
            return itemId
        }

        override fun getCount(): Int {
            return mIdMap.size
        }

        /**
         * The new row gets an id one above the largest in use and starts closed, not deletable.
         */
        fun add(obj: Any?) {
            val mapper = obj as HashMap<String, Any>
            // The map is added to mMyList itself, which is the data SimpleAdapter reads.
            mMyList.add(mapper)
            mIdMap[mapper] = (mIdMap.values.maxOrNull() ?: -1L) + 1
            mDeletableFlag[mIdMap[mapper]!!] = false
        }

        /**
         * Clears the flag, the id and the list entry; non-map arguments are ignored. Remaining ids
         * are not renumbered.
         */
        fun remove(obj: Any?) {
            if (obj is MutableMap<*, *>) {
                mDeletableFlag.remove(mIdMap[obj])
                mIdMap.remove(obj)
                mMyList.remove(obj)
            }
        }

        /**
         * Calls for out-of-range positions or unknown rows are ignored.
         */
        fun setItemDeletable(position: Int, isDeletable: Boolean) {
            if ((position >= 0) && (position < count) && (getItemId(position) >= 0)) {
                mDeletableFlag[getItemId(position)] = isDeletable
            }
        }

        /**
         * Returns false for any negative, out-of-range or unknown position, and for a row with no
         * flag stored.
         */
        fun isItemDeletable(pos: Int): Boolean {
            return if (pos >= 0) {
                if (pos < count) {
                    if (getItemId(pos) >= 0) {
                        if (mDeletableFlag[getItemId(pos)] != null) {
                            mDeletableFlag[getItemId(pos)]!!
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }

        /**
         * Reuses convertView when given. It binds text and image by hand, then sets the swipe
         * offset and delete button from the stored flag, because a recycled row keeps the last
         * row's offset.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val row: View = convertView
                ?: (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.activity_creategroup_list_item_r5, parent, false)

            val name: TextView
            val info: TextView
            val contactText: TextView
            val contactImage: ImageView

            try {
                name = row.findViewById<View>(R.id.name) as TextView
                info = row.findViewById<View>(com.chat.sdk.R.id.info) as TextView
                contactText = row.findViewById<View>(R.id.contact_text) as TextView
                contactImage = row.findViewById<View>(R.id.contact_image) as ImageView
            } catch (e: ClassCastException) {
                // A wrong view type in the row layout surfaces as an IllegalStateException
                // carrying the cast error.
                throw IllegalStateException("Simple requires the resource ID to be a TextView", e)
            }
            val item = getItem(position)
            val map = item as HashMap<*, *>
            name.text = map["name"].toString()
            info.text = map["info"].toString()

            /**
             * Description:
             * - Shows the avatar if there is one associated with the contact otherwise it shows a color based avatar with initials
             */

            contactText.text = map["contact_text"].toString()
            val url = map["contact_image"]
            // A String is loaded as a URL, an Int as a resource and a Bitmap directly. Anything
            // else is treated as a Drawable, or as null.
            if (url is String) {
                Picasso.with(requireContext())
                    .load(url)
                    .into(contactImage)
            } else if (url is Int) {
                contactImage.setImageResource(url)
            } else if (url is Bitmap) {
                contactImage.setImageBitmap(url)
            } else {
                contactImage.setImageDrawable(url as Drawable?)
            }
            val layerTop = row.findViewById<View>(R.id.swipeDeleteLayoutTopLayer)
            val deleteButton = row.findViewById<View>(R.id.buttonDelete)
            // The button passes itself to deleteItem, which finds the row position from it.
            deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    deleteItem(v)
                }
            })
            if (layerTop != null) {
                if (isItemDeletable(position)) {
                    layerTop.translationX = mSlideLeftDistance.toFloat()
                    deleteButton.visibility = View.VISIBLE
                } else {
                    layerTop.translationX = 0f
                    deleteButton.visibility = View.GONE
                }
            }
            return row
        }
    }
}
