/*
 * Shows the contact list screen and keeps it in sync with ContactsViewModel. initViews looks up
 * the views and wires the bottom buttons, the search bar and three LiveData observers. Each
 * contactsData emission goes to completeOnCreate. That method sorts the contacts and rebuilds the
 * shared contact lists on the KateMobile singleton. It then builds the A–Z and pound-sign jump
 * index, fills the reused adapter and enables search. Item clicks open the details screen and long
 * clicks confirm deletion through the view model, while onResume calls fetchGroups and
 * refreshCommand on each return to the screen.
 */
package com.garmelix.fresh.ui.contacts.list.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.contacts.details.activity.ContactDetailsActivity
import com.garmelix.fresh.ui.contacts.list.navigation.ContactsNavEvents
import com.garmelix.fresh.ui.contacts.list.navigation.navigationFun
import com.garmelix.fresh.ui.contacts.list.viewmodels.ContactsViewModel
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.groups.list.activity.GroupsActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactsAdapter
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

/**
 * The layout id is passed to the BasicFragment constructor, and ContactsNavEvents is the
 * navigation event type this screen reacts to.
 */
class ContactsFragment: BasicFragment<ContactsNavEvents>(R.layout.activity_contacts_r5) {

    /**
     * Obtained through Koin's viewModel delegate, and provideViewModel hands the same instance to
     * BasicFragment so both sides share one view model.
     */
    private val viewModel: ContactsViewModel by viewModel()

    override fun provideNavigationFunction(): (ContactsNavEvents) -> Unit = navigationFun()

    override fun provideViewModel(): ContactsViewModel = viewModel

    /**
     * Used as the prefix on Crashlytics log lines from the error observer.
     */
    val LCAT = "ContactsFragment"
    var log: Logger = LoggerFactory.getLogger(ContactsFragment::class.java) as Logger
    lateinit var listView: ListView
    /**
     * Singleton whose kate_contacts, email_contacts and email_contacts_unique lists
     * completeOnCreate clears and refills on every emission.
     */
    var kate = KateMobile.getInstance()
    private lateinit var viewMyKatesIndicator: View
    private lateinit var viewVoiceMailsIndicator: View
    /**
     * Holds the first digit that starts a contact name, which is the key of the pound-sign
     * listener in the onClickListeners map.
     */
    private var first_numeral = ""
    private lateinit var tvCancel: TextView
    private lateinit var et_search_bar: EditText
    private lateinit var contacts: ImageView
    private lateinit var pound_sign: TextView
    private lateinit var my_kates_button_layout: View
    private lateinit var settings_button_layout: View
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var groups: TextView
    private lateinit var add_contact: ImageView

    /**
     * Created once with the fragment and reused across emissions, with setData replacing its
     * contents each time.
     */
    private val adapter = ContactsAdapter()
    /**
     * Every lateinit view is assigned first, because setupButtonsAndDialogs and the observers
     * below read these fields.
     */
    override fun initViews(view: View) {
        contacts = view.findViewById<ImageView>(R.id.contacts)
        progressIndicator = view.findViewById<ProgressIndicatorView>(R.id.progressIndicator)
        et_search_bar = view.findViewById<EditText>(R.id.et_search_bar)
        tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        viewVoiceMailsIndicator = view.findViewById<View>(R.id.viewVoiceMailsIndicator)
        viewMyKatesIndicator = view.findViewById<View>(R.id.viewMyKatesIndicator)
        listView = view.findViewById<ListView>(R.id.listView)
        pound_sign = view.findViewById<TextView>(R.id.pound_sign)
        my_kates_button_layout = view.findViewById<View>(R.id.my_kates_button_layout)
        settings_button_layout = view.findViewById<View>(R.id.settings_button_layout)
        groups = view.findViewById<TextView>(R.id.groups)
        add_contact = view.findViewById<ImageView>(R.id.add_contact)

        // Marks the contacts bottom tab as the current one.
        contacts.isActivated = true

        setupButtonsAndDialogs()

        // Every emission rebuilds the whole list, index buttons and click handlers from scratch.
        viewModel.contactsData.observe(viewLifecycleOwner) { contacts -> completeOnCreate(contacts) }
        // Only the three loading subtypes change the progress overlay, and any other event is
        // ignored.
        viewModel.loadingEvent.observe(viewLifecycleOwner) {
            when (it) {
                is LoadingEvent.ShowLoading -> progressIndicator.visibility = View.VISIBLE
                is LoadingEvent.ShowLoadingWithText -> {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.setMessage(it.message)
                }
                is LoadingEvent.HideLoading -> progressIndicator.visibility = View.GONE
                else -> {}
            }
        }

        // Errors are logged to Crashlytics with the LCAT prefix before the message is shown to the
        // user.
        viewModel.viewEvent.observe(viewLifecycleOwner) {
            when (it) {
                is ViewEvent.Error -> {
                    it.exception.cause
                    FirebaseCrashlytics.getInstance().log("$LCAT Error: ${it.exception.localizedMessage}")
                    showError(it.exception.localizedMessage)
                }
                is ViewEvent.Info -> {
                    showInfo(it.message)
                }
            }
        }

        setupVm_Counter()


        // Captured once here so the search bar click listener can show the keyboard.
        val imm: InputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        et_search_bar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Only non-empty text is passed to the adapter filter; when the text becomes
                // empty, afterTextChanged calls textClearedCommand instead.
                if (charSequence.isNotEmpty() && charSequence != "") {
                    if (adapter == null) {
                        FirebaseCrashlytics.getInstance().recordException(NullPointerException("Adapter was null!"))
                        return
                    }
                    adapter.filter.filter(et_search_bar.text.toString())

                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (editable.isEmpty()) {
                    viewModel.textClearedCommand()
                }
            }
        })

        // Gaining focus hides the hint and shows Cancel, and losing focus restores both.
        et_search_bar.setOnFocusChangeListener { view, b ->
            if (b) {
                // Action on focus
                et_search_bar.setHint("")
                tvCancel.visibility = View.VISIBLE
            } else {
                et_search_bar.setHint(R.string.click_to_search)
                tvCancel.visibility = View.GONE
            }
        }
        // The bar starts unfocusable so a touch does not open the keyboard directly, and the click
        // listener below makes it focusable, focuses it and shows the soft input.
        et_search_bar.isFocusableInTouchMode = false
        et_search_bar.isFocusable = false
        et_search_bar.isClickable = true

        et_search_bar.setOnClickListener {
            et_search_bar.isFocusable = true
            et_search_bar.isFocusableInTouchMode = true
            et_search_bar.requestFocus()
            imm.showSoftInput(et_search_bar, 0)
        }

        // Done clears focus and makes the bar unfocusable again, and returning true consumes the
        // action; any other action is left to the default handling.
        et_search_bar.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                et_search_bar.clearFocus()
                et_search_bar.isFocusable = false
                true
            } else {
                false
            }
        }
        // Stays disabled until completeOnCreate has given the adapter data, so filtering never
        // runs on an empty adapter.
        et_search_bar.isEnabled = false

        // Clearing the text fires afterTextChanged and thus textClearedCommand, after which focus
        // and the keyboard are dropped.
        tvCancel.setOnClickListener {
            et_search_bar.setText("")
            et_search_bar.clearFocus()
            hideSoftKeyboard()
        }
    }

    /**
     * Uses the decor root view's window token, so the keyboard is hidden whichever view holds
     * focus.
     */
    fun hideSoftKeyboard() {
        val windowToken: IBinder = requireActivity().window.decorView.rootView.windowToken
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * The setting is read as a string with a default of "0", and any other value shows both
     * indicators; nothing here ever hides them.
     */
    private fun setupVm_Counter() {
        val NEW_MESSAGES_COUNT: String = Helper.getSetting(requireContext(), "new_messages_count", "0")
        if (!TextUtils.equals(NEW_MESSAGES_COUNT, "0")) {
            viewVoiceMailsIndicator.visibility = View.VISIBLE
            viewMyKatesIndicator.visibility = View.VISIBLE
        }
    }


    /**
     * Works on a mutable copy, so the list emitted by the view model is not modified by the
     * sorting and removals below.
     */
    private fun completeOnCreate(contactsList: List<ContactResponse>) {
        val onClickListeners = HashMap<String, KateOnClickListener>()
        val contactsList = contactsList.toMutableList()

        // Sorting first matters because the first contact seen for each letter becomes that
        // letter's jump target.
        Helper.sortArrayListContact(contactsList)

        // Each shared list is created if it is null and cleared otherwise, so repeated emissions
        // never pile up entries.
        if (kate.email_contacts == null) {
            kate.email_contacts = ArrayList<ContactResponse>()
        } else if (!kate.email_contacts.isEmpty()) {
            kate.email_contacts.clear()
        }

        if (kate.email_contacts_unique == null) {
            kate.email_contacts_unique = ArrayList<ContactResponse>()
        } else if (!kate.email_contacts_unique.isEmpty()) {
            kate.email_contacts_unique.clear()
        }
        if (kate.kate_contacts == null) {
            kate.kate_contacts = ArrayList<ContactResponse>()
        } else if (!kate.kate_contacts.isEmpty()) {
            kate.kate_contacts.clear()
        }

        // A contact with both a Kate number and an email goes into kate_contacts as the same
        // object with type 1, and into email_contacts as a copy with type 3, but not into
        // email_contacts_unique. An email-only contact goes into both email lists as two separate
        // copies with type 3.
        for (curContact in contactsList) {
            var kate_added = false
            if (curContact.hasKateNumber()) {
                curContact.type = 1
                kate.kate_contacts.add(curContact)
                kate_added = true
            }
            if (curContact.hasEmail()) {
                kate.email_contacts.add(curContact.copy as ContactResponse)
                kate.email_contacts.get(kate.email_contacts.size - 1).type = 3
                if (!kate_added) {
                    kate.email_contacts_unique.add(curContact.copy as ContactResponse)
                    kate.email_contacts_unique.get(kate.email_contacts_unique.size - 1).type = 3
                }
            }
        }


        //Initialize arrays and map
        val alphabet = ArrayList<String>()
        // Indices of nameless contacts are collected here and removed only after the loop, so the
        // list is not changed while it is being iterated.
        val elements_for_removal = ArrayList<Int>()

        var numeral_already_in_map = false

        //Loop through contacts list
        for (curContact in contactsList) {
            val contact_name = curContact.contactName

            //CASE 1: Contact doesn't have name, add it to removal list
            if (contact_name.length == 0) {
                elements_for_removal.add(contactsList.indexOf(curContact))
            } else {
                //Add on click listener, if doesn't already exist
                val key = contact_name[0].toString().uppercase(Locale.getDefault())
                if (!alphabet.contains(key)) {

                    //CASE 2: letters
                    alphabet.add(key)
                    if (!onClickListeners.containsKey(key)) {
                        onClickListeners[key] = object : KateOnClickListener() {
                            override fun onClick(v: View) {
                                super.onClick(v)
                                // The position is looked up with indexOf when the button is
                                // clicked, so it points into the sorted list after nameless
                                // entries have been removed.
                                val position = contactsList.indexOf(curContact)
                                listView.smoothScrollToPositionFromTop(position, 0)
                            }
                        }
                    }

                }
                //CASE 3: Is numeral
                if (!numeral_already_in_map && contact_name[0].toInt() >= 48 && contact_name[0].toInt() <= 57) {
                    numeral_already_in_map = true
                    first_numeral = contact_name[0].toString()
                    onClickListeners[first_numeral] = object : KateOnClickListener() {
                        override fun onClick(v: View) {
                            super.onClick(v)
                            val position = contactsList.indexOf(curContact)
                            listView.smoothScrollToPositionFromTop(position, 0)
                        }
                    }
                }
            }
        }

        //Remove invalid elements from contacts list, last index first so earlier indices stay valid
        for (valid_pos in elements_for_removal.asReversed()) {
            if (valid_pos < contactsList.size) {
                contactsList.removeAt(valid_pos)
            } else {
                break
            }
        }

        //Disable buttons with no contacts on them, enable with contacts
        for (i in 65..90) {
            val curLetter = i.toChar().toString()
            if (!alphabet.contains(curLetter)) {
                //toggle button/ ImageButton

                requireView().findViewById<View>(
                    resources.getIdentifier(
                        curLetter.lowercase(Locale.ROOT),
                        "id",
                        requireContext().packageName
                    )
                ).apply {
                    visibility = View.INVISIBLE
                    setOnClickListener(null)
                }
            } else {
                requireView().findViewById<View>(
                    resources.getIdentifier(
                        curLetter.lowercase(Locale.ROOT),
                        "id",
                        requireContext().packageName
                    )
                ).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(onClickListeners[curLetter])
                }
            }
        }

        //Enable numeral button, if numerals exist
        if (!numeral_already_in_map) {
            pound_sign.apply {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        } else {
            pound_sign.apply {
                visibility = View.VISIBLE
                setOnClickListener(onClickListeners[first_numeral])
            }
        }


        //make the custom list adapter.
        val dataForAdapter = ArrayList<Any>()
        dataForAdapter.addAll(contactsList)

        adapter.setData(dataForAdapter)
        listView.adapter = adapter
        // Search is enabled only now that the adapter holds data.
        et_search_bar.isEnabled = true

        // The tapped item may be a ContactResponse or a Contact, and its id is matched against
        // contactsList. The first match is opened with the contact and its groups bundled under
        // "contact". If there is no id or no match, a toast is shown instead.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val item = parent.getItemAtPosition(position)
                var contactId: String? = null
                if (item is ContactResponse) {
                    contactId = item.id
                } else if (item is Contact) {
                    contactId = item.id
                }
                if (contactId != null) {
                    for (curContact in contactsList) {
                        val intent = Intent(
                            requireContext(),
                            ContactDetailsActivity::class.java
                        )
                        if (curContact.id == contactId) {
                            val bundle = Bundle()
                            bundle.putSerializable("contact", curContact)
                            bundle.putSerializable("groups", curContact.groups)
                            intent.putExtra("contact", bundle)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            return@OnItemClickListener
                        }
                    }
                }
                Toast.makeText(
                    requireContext(),
                    "This contact doesn't exist yet, reopen contact list and try again",
                    Toast.LENGTH_LONG
                ).show()
            }

        //On Long click remove contact
        listView.onItemLongClickListener =
            AdapterView.OnItemLongClickListener { adapter, image, position, id ->

                //remove contact confirm dialog
                val  builder = AlertDialog.Builder(requireContext())
                builder.setTitle(resources.getString(R.string.contact_deleting_confirm))
                    .setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.delete))
                    { _, _ ->
                        val contactId = (adapter.getItemAtPosition(position) as ContactResponse).id
                        removeContact(contactId)
                    }
                    .setNegativeButton(resources.getString(R.string.cancel), null)
                val alertDialog = builder.create()
                alertDialog.show()

                true
            }
    }

    /**
     * Deletion is delegated to the view model, and the click is recorded as "contacts.delete".
     */
    private fun removeContact(contactId: String) {
        viewModel.deleteContact(contactId)
        Helper.trackClick("contacts.delete")
    }

    /**
     * kate.use_tags decides whether the My Kates button or the settings button is shown in the
     * bottom bar.
     */
    private fun setupButtonsAndDialogs() {
        // Set up the bottom navigation buttons
        Helper().setupBottomButton(view, R.id.voice_mails, true)
        Helper().setupBottomButton(view, R.id.contacts, true)
        Helper().setupBottomButton(view, R.id.new_vm, true)

        if (kate.use_tags) {
            Helper().setupBottomButton(view, R.id.my_kates, true)
        } else {
            Helper().setupBottomButton(view, R.id.settings, true)
            my_kates_button_layout.visibility = View.GONE
            settings_button_layout.visibility = View.VISIBLE
        }

        // setup groups
        groups.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                val intent = Intent(requireContext(), GroupsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })

        add_contact
            .setOnClickListener(object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    val createContactIntent = Intent(requireContext(), CreateContactActivity::class.java)
                    createContactIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(createContactIntent)
                }
            })
    }

    /**
     * Runs on every resume, including returns from the details, create and groups screens, so
     * groups and contacts are requested again each time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchGroups()
        viewModel.refreshCommand()
    }
}
