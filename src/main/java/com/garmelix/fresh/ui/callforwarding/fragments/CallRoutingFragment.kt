/*
 * Shows and edits an account's call forwarding settings: it observes account info and phone
 * settings from the view model, shows one row per phone type that has a number, and lets the user
 * add rows for the other types through a dialog. Phone types are matched to PhoneSettings fields
 * by reflection, using the lowercased type name. The phone_types list of maps backs the list
 * adapter, available_phone_types feeds the add dialog, and all_ok holds per-type validity that
 * turns the save button on or off. Row edits reach phone_settings only through
 * updateLocalAccountInfo, which runs before the add dialog opens and before upload.
 */
package com.garmelix.fresh.ui.callforwarding.fragments

import android.app.AlertDialog
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.text.method.KeyListener
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group

import ch.qos.logback.classic.Logger

import com.garmelix.fresh.ui.callforwarding.navigation.CallRoutingNavEvents
import com.garmelix.fresh.ui.callforwarding.navigation.navigationFun
import com.garmelix.fresh.ui.callforwarding.viewmodels.CallRoutingViewModel
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.EditTextExtended
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.customUIelements.MySwitch

import java.lang.reflect.Field
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

class CallRoutingFragment : BasicFragment<CallRoutingNavEvents>(R.layout.activity_call_routing_r5) {
    override fun provideNavigationFunction(): (CallRoutingNavEvents) -> Unit = navigationFun()

    override fun provideViewModel(): CallRoutingViewModel = viewModel

    private lateinit var back: TextView
    private lateinit var add_number: Group
    private lateinit var save: TextView
    /**
     * Adapter rows, each a map with keys "type", "number" and "switched"; the same list instance
     * backs the SimpleAdapter, so items added later appear after notifyDataSetChanged, and a row's
     * index here is used as its ListView child position.
     */
    private var phone_types: ArrayList<HashMap<String, Any>>? = null
    private lateinit var listView: ListView
    /**
     * Types from PHONE_TYPES that have no row yet; these, plus a final Cancel entry, are the add
     * dialog's choices.
     */
    private var available_phone_types: ArrayList<String>? = null
    /**
     * Validity per type name, read by every TextWatcherWithParent; save is enabled only when every
     * entry is true.
     */
    private var all_ok: MutableMap<String, Boolean>? = null
    var log: Logger = LoggerFactory.getLogger(CallRoutingFragment::class.java) as Logger
    /**
     * Built by setupAddPhoneNumberDialog from the current available types and shown by the
     * add-number click handler.
     */
    private var addPhoneNumberAlertDialog: AlertDialog? = null
    // While forwarding is disabled, editing is blocked and the user is offered to enable it
    private val mOnTouchListener =
        View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !phone_settings!!.transfer_voice_mail) {
                // The field's key listener is stashed in its tag and then cleared, so typing is
                // blocked; the else branch puts it back on the next touch once forwarding is
                // enabled.
                if (v is EditText) {
                    val edittext = v
                    if (edittext.keyListener != null) v.tag = edittext.keyListener
                    edittext.keyListener = null
                }
                val al = AlertDialog.Builder(v.context)
                    .setMessage("To modify call forwarding you must first enable it")
                    .setPositiveButton("Enable Forwarding") { _, _ ->
                        phone_settings!!.transfer_voice_mail = true
                        // Unchecking the master switch also fires the change listener set in
                        // processPhoneSettings, which sets the same flag and alphas.
                        switch_disable_call_routing.isChecked = false
                        listView.alpha = 1.0f
                        add_number.alpha = 1.0f
                    }
                    .setNegativeButton("Cancel", null)
                    .create()
                al.show()
                // Consuming ACTION_DOWN keeps the view from handling the gesture, so a row switch
                // does not toggle and a field does not react while forwarding is off.
                return@OnTouchListener true
            } else if (event.action == MotionEvent.ACTION_DOWN && phone_settings!!.transfer_voice_mail) {
                if (v is EditText) {
                    if (v.tag is KeyListener) {
                        val edittext = v
                        edittext.keyListener = (v.tag as KeyListener)
                    }
                }
            }
            // Returning false lets the view handle the touch normally.
            false
        }
    private lateinit var switch_disable_call_routing: SwitchCompat
    private var phone_settings: AccountInfo.PhoneSettings? = null
    private lateinit var ivAddNumber: ImageView
    private lateinit var progressIndicator: ProgressIndicatorView

    /**
     * A single formatter instance, attached to every number field bound in setupListView.
     */
    var PhoneNumberFormatter = PhoneNumberFormattingTextWatcher()
    private lateinit var account_phone_number: TextView
    /**
     * Koin-provided view model, created on first access and returned by provideViewModel.
     */
    private val viewModel: CallRoutingViewModel by viewModel()

    /**
     * Binds views, subscribes to the view model's LiveData, and wires the add, back and save
     * buttons; the list itself is built later, when account info arrives.
     */
    override fun initViews(view: View) {
        progressIndicator = view.findViewById(R.id.progressIndicator)
        ivAddNumber = view.findViewById(R.id.ivAddNumber)
        back = view.findViewById(R.id.back)
        save = view.findViewById(R.id.save)
        switch_disable_call_routing = view.findViewById(R.id.switch_disable_call_routing)
        listView = view.findViewById(R.id.listView)
        add_number = view.findViewById(R.id.add_number)
        account_phone_number = view.findViewById(R.id.account_phone_number)

        progressIndicator.setMessage("Saving...")
        viewModel.accountInfo.observe(viewLifecycleOwner) { accountInfo ->
            processAccountInfo(accountInfo)
        }

        viewModel.phoneSettings.observe(viewLifecycleOwner) { phoneSettings ->
            processPhoneSettings(phoneSettings)
        }

        viewModel.loadingEvent.observe(viewLifecycleOwner) { event ->
            if (event is LoadingEvent.ShowLoading) {
                progressIndicator.visibility = View.VISIBLE
            } else if (event is LoadingEvent.HideLoading) {
                progressIndicator.visibility = View.GONE
            }
        }



        ivAddNumber.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)

                // Row edits are copied into phone_types first because adding a row calls
                // notifyDataSetChanged, which rebinds every row from the maps; text typed but not
                // yet copied would be lost.
                updateLocalAccountInfo()
                addPhoneNumberAlertDialog!!.show()
            }
        })
        back.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                requireActivity().onBackPressed()
            }
        })
        save.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // The master switch and row values are written into phone_settings before the same
                // object is passed for upload.
                updateLocalAccountInfo()
                viewModel.uploadAccountInfoCommand(phone_settings)
            }
        })

    }

    /**
     * The master switch is inverted: checked means forwarding is off (transfer_voice_mail false).
     * The listener is attached after the first isChecked assignment, so on the first call that
     * assignment fires no listener and logs no click.
     */
    private fun processPhoneSettings(phoneSettings: AccountInfo.PhoneSettings?) {
        phone_settings = phoneSettings
        switch_disable_call_routing.isChecked = !phone_settings!!.transfer_voice_mail
        switch_disable_call_routing.setOnCheckedChangeListener { buttonView, isChecked ->
            Helper.trackClick("call_forward." + if (isChecked) "off" else "on")
            listView.alpha = if (isChecked) 0.3f else 1.0f
            add_number.alpha = if (isChecked) 0.3f else 1.0f
            // Example: checking the switch sets transfer_voice_mail to false and dims the list and
            // the add button to 0.3 alpha.
            phone_settings!!.transfer_voice_mail = !isChecked
        }
        // Dims the rows on load when forwarding is off; nothing here sets the alpha back to 1.0
        // otherwise.
        if (!phone_settings!!.transfer_voice_mail) {
            listView.alpha = 0.3f
            add_number.alpha = 0.3f
        }
    }

    /**
     * A null account ends the screen: a toast is shown and the host activity is finished before
     * anything is bound.
     */
    private fun processAccountInfo(account_info: AccountInfo?) {
        if (account_info == null) {
            Toast.makeText(
                requireContext(),
                "Your account info is corrupted. Please log out and log in again",
                Toast.LENGTH_SHORT
            ).show()
            requireActivity().finish()
            return
        }
        // Only the first access number is shown; an empty list leaves the label's existing text.
        if (account_info.access_numbers.size > 0) account_phone_number.text =
            account_info.access_numbers.get(0)
        setupListView(account_info)
    }


    /**
     * For each row, the lowercased type name selects a PhoneSettings field (e.g. "Office" reads
     * field "office"), and the PhoneType stored there is changed in place. Rows whose field is
     * missing, unreadable or null are skipped. Each row's views are found through the ListView
     * child at the row's index.
     */
    private fun updateLocalAccountInfo() {
        phone_settings!!.transfer_voice_mail = !switch_disable_call_routing.isChecked()
        for (item in phone_types!!) {
            //item contains type, number, switched
            var field: Field? = null
            try {
                field = AccountInfo.PhoneSettings::class.java.getDeclaredField(
                    item["type"].toString().lowercase(Locale.getDefault())
                )
            } catch (e: NoSuchFieldException) {
            }
            if (field == null) continue
            var pt: AccountInfo.PhoneSettings.PhoneType? = null
            try {
                pt = field[phone_settings] as AccountInfo.PhoneSettings.PhoneType
            } catch (ignore: IllegalAccessException) {
            }
            if (pt == null) continue
            //Update phone type
            val view_phone_number =
                listView.getChildAt(phone_types!!.indexOf(item))
                    .findViewById<TextView>(R.id.call_routing_number) as TextView
            val phone_number = view_phone_number.text.toString()
            pt.phone_number = phone_number
            item["number"] = phone_number
            //Is switch off/on
            if (!phone_settings!!.transfer_voice_mail) {
                pt.transfer = false
                item["switched"] = false
            } else {
                val view_switch_enable_item =
                    listView.getChildAt(phone_types!!.indexOf(item))
                        .findViewById<CompoundButton>(R.id.switch_enable_item_call_routing) as android.widget.CompoundButton
                // Row switches are inverted like the master switch: checked means no transfer for
                // that type.
                val switch_enable_item = !view_switch_enable_item.isChecked()
                pt.transfer = switch_enable_item
                item["switched"] = switch_enable_item
            } //transfer
        }
    }


    /**
     * Rebuilds all three collections from scratch. Example: if only Home has a non-empty number,
     * rows become [Home] with all_ok {Home=true}, and available types become [Office, Cell,
     * Mobile]. A missing field, a null PhoneType or an empty number makes the type available
     * instead.
     */
    private fun setupListView(account_info: AccountInfo) {
        phone_types =
            ArrayList<HashMap<String, Any>>()
        available_phone_types =
            ArrayList<String>()
        all_ok =
            HashMap<String, Boolean>()

        for (str_phone_type in PHONE_TYPES) {
            var phone_type: AccountInfo.PhoneSettings.PhoneType? = null
            var field: Field? = null
            try {
                field = AccountInfo.PhoneSettings::class.java.getDeclaredField(
                    str_phone_type.lowercase(Locale.getDefault())
                )
            } catch (e: NoSuchFieldException) {
            }
            if (field != null) {
                try {
                    // Any failure while reading the field, including a null phone_settings, is
                    // caught and leaves phone_type null, so the type is treated as available.
                    phone_type = field[account_info.phone_settings] as AccountInfo.PhoneSettings.PhoneType
                } catch (ignore: Exception) {
                }
                if (phone_type != null && phone_type.phone_number != null && !phone_type.phone_number!!.isEmpty()) {
                    //If phone number present, add listview item
                    val item = HashMap<String, Any>()
                    item["type"] = str_phone_type
                    item["number"] = phone_type.phone_number!!
                    item["switched"] = phone_type.transfer
                    phone_types!!.add(item)
                    all_ok!![str_phone_type] = true
                } else {
                    available_phone_types!!.add(str_phone_type)
                }
            } else {
                available_phone_types!!.add(str_phone_type)
            }
        }

        //Fill listview with phone types
        val adapter = SimpleAdapter(
            requireContext(), phone_types,
            R.layout.layout_call_rounting_item_r5,
            arrayOf("type", "number", "switched"), intArrayOf(
                R.id.call_routing_type,
                R.id.call_routing_number,
                R.id.switch_enable_item_call_routing
            )
        )
        // Returning true tells SimpleAdapter the binder set the view itself; false leaves the
        // default binding, which sets the number text. Every bound view gets the touch listener
        // that blocks edits while forwarding is off.
        adapter.viewBinder = SimpleAdapter.ViewBinder { view, data, textRepresentation ->
            view.setOnTouchListener(mOnTouchListener)
            if (view is MySwitch) {
                val switch = view
                // Inverted on display: switched true shows an unchecked switch.
                switch.setChecked(!(data as Boolean))
                return@ViewBinder true
            }
            if (view is EditTextExtended) {

                val et = view
                // Rows are rebound on every refresh, so the check keeps the same field from
                // collecting duplicate watchers.
                if (!et.hasTextChangedListener()) {
                    et.addTextChangedListener(
                        TextWatcherWithParent(
                            et,
                            save,
                            all_ok!!
                        )
                    )
                    et.addTextChangedListener(PhoneNumberFormatter)
                }
                // Returning false lets SimpleAdapter set the text, which runs the watchers just
                // attached.
                return@ViewBinder false
            }
            false
        }

        listView.adapter = adapter
        setupAddPhoneNumberDialog()
    }

    /**
     * Rebuilt after each pick, so the dialog only ever lists types still without a row. Example:
     * available [Office, Cell] gives items [Office, Cell, Cancel]; which == 2 is Cancel and
     * changes nothing.
     */
    private fun setupAddPhoneNumberDialog() {
        val size = available_phone_types!!.size
        if (size > 0) {
            val builder =
                AlertDialog.Builder(
                    ContextThemeWrapper(
                        requireContext(),
                        R.style.AlertDialogCustom
                    )
                )
            val items =
                (available_phone_types!! + "Cancel").toTypedArray<CharSequence>()

            builder.setItems(
                items
            ) { dialog, which ->
                if (which < items.size - 1) {
                    //Remove from available phone types
                    available_phone_types!!.remove(items[which].toString())
                    //Add new listview item
                    val item =
                        HashMap<String, Any>()
                    item["type"] = items[which]
                    item["number"] = ""
                    // A new row starts with transfer on (switch shown unchecked) and an empty
                    // number.
                    item["switched"] = true
                    phone_types!!.add(item)
                    // Marked invalid until its number validates or is cleared, so other rows'
                    // watchers cannot enable save meanwhile.
                    all_ok!![items[which].toString()] = false
                    //Rebuild dialog
                    setupAddPhoneNumberDialog()
                    //Update listview
                    val adapter = listView.adapter as SimpleAdapter
                    adapter.notifyDataSetChanged()
                }
            }
            addPhoneNumberAlertDialog = builder.create()
            add_number.visibility = View.VISIBLE
        } else {
            // With no types left, the add control is hidden.
            add_number.visibility = View.INVISIBLE
        }
    }


    /**
     * Validates one row's number after each edit. A length over 8 that Helper.is_phone accepts, or
     * an empty field, marks the row valid; anything else marks it invalid and disables done at
     * once. Example: "12345" (length 5) is invalid. A valid row enables done only if every all_ok
     * entry is true.
     */
    class TextWatcherWithParent(private val mEditText: EditTextExtended, private val done: View, private val all_ok: MutableMap<String, Boolean>) :
        TextWatcher {

        /**
         * The type label is looked up once, in the field's direct parent, and its text is the
         * all_ok key; the field must share a parent ViewGroup with call_routing_type.
         */
        private val listview_item_name: TextView =
            (mEditText.parent as ViewGroup).findViewById<TextView>(R.id.call_routing_type) as TextView

        val anchor: View
            get() = mEditText

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length > 8) {
                if (Helper.is_phone(mEditText.text.toString())) {
                    all_ok.put(listview_item_name.getText().toString(), true)
                    for (ok in all_ok.values) {
                        if (!ok) return
                    }
                    done.isEnabled = true
                } else {
                    all_ok.put(listview_item_name.getText().toString(), false)
                    done.isEnabled = false
                }
            } else if (s.length == 0) {
                all_ok.put(listview_item_name.getText().toString(), true)
                for (ok in all_ok.values) {
                    if (!ok) return
                }
                done.isEnabled = true
            } else {
                all_ok.put(listview_item_name.getText().toString(), false)
                done.isEnabled = false
            }
        }
    }

    companion object {
        private val LCAT = "CallRoutingFragment"
        /**
         * Order sets the row and dialog order; each name, lowercased, is looked up as a
         * PhoneSettings field.
         */
        private val PHONE_TYPES = arrayOf("Home", "Office", "Cell", "Mobile")
    }
}
