/*
 * Shows the user's contact groups as a name-sorted list with an A–Z jump index and a pound-sign
 * shortcut for names that start with a digit. initViews binds the views and observes the view
 * model's loading, message and group-list LiveData. Each group-list emission rebuilds the rows,
 * the index and the row handlers in completeOnCreate. Tapping a row opens CreateGroupsActivity
 * with a "task" extra of "edit" and the group attached, the add button opens it without extras,
 * and a long press confirms before asking the view model to delete. onResume asks for a refresh,
 * so the list reloads each time the screen comes back to the foreground.
 */
package com.garmelix.fresh.ui.groups.list.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import ch.qos.logback.classic.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.groups.create.activity.CreateGroupsActivity
import com.garmelix.fresh.ui.groups.list.navigation.GroupsNavEvents
import com.garmelix.fresh.ui.groups.list.navigation.navigationFun
import com.garmelix.fresh.ui.groups.list.viewmodels.GroupsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.utils.ImageDownloader
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory

/**
 * Navigation comes from navigationFun and the view model from Koin, both handed to BasicFragment
 * through the two overrides.
 */
class GroupsFragment : BasicFragment<GroupsNavEvents>(R.layout.fragment_groups) {
    private val viewModel by viewModel<GroupsViewModel>()
    override fun provideNavigationFunction() = navigationFun()
    override fun provideViewModel(): GroupsViewModel = viewModel

    val LCAT = "GroupsFragment"
    var log: Logger = LoggerFactory.getLogger(GroupsFragment::class.java) as Logger

    /**
     * Holds the first digit among the sorted names; the pound sign's listener is looked up in the
     * index map under this key.
     */
    private var first_numeral = ""
    private lateinit var pound_sign: TextView
    private lateinit var add_group: ImageView
    private lateinit var no_groups_hint: TextView
    lateinit var listView: ListView
    private lateinit var back: TextView
    private lateinit var progressIndicator: ProgressIndicatorView

    override fun initViews(view: View) {

        add_group = view.findViewById(R.id.add_group)
        back = view.findViewById(R.id.back)
        listView = view.findViewById(R.id.listView)
        no_groups_hint = view.findViewById(R.id.no_groups_hint)
        pound_sign = view.findViewById(R.id.pound_sign)
        progressIndicator = view.findViewById(R.id.progressIndicator)

        // Observers are bound to viewLifecycleOwner, so their callbacks stop once the fragment's
        // view is destroyed. Loading events of any other type are ignored.
        viewModel.loadingEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LoadingEvent.ShowLoading -> progressIndicator.visibility = View.VISIBLE
                is LoadingEvent.ShowLoadingWithText -> {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.setMessage(event.message)
                }
                is LoadingEvent.HideLoading -> progressIndicator.visibility = View.GONE
                else -> {}
            }
        }
        // An error's localized message is logged to Crashlytics with the fragment tag before it is
        // shown to the user.
        viewModel.viewEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ViewEvent.Error -> {
                    event.exception.cause
                    FirebaseCrashlytics.getInstance().log("$LCAT Error: ${event.exception.localizedMessage}")
                    showError(event.exception.localizedMessage)
                }
                is ViewEvent.Info -> {
                    showInfo(event.message)
                }
            }
        }
        // Each emission replaces the adapter and every index listener rather than patching the
        // existing rows.
        viewModel.groupsData.observe(viewLifecycleOwner) { groupsList ->
            completeOnCreate(groupsList)
        }
        back.setOnClickListener(Helper().setClickListener(requireActivity()))
        add_group.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                val intent = Intent(requireContext(), CreateGroupsActivity::class.java)
                // CLEAR_TOP makes Android reuse an existing CreateGroupsActivity in the task and
                // clear whatever sits above it, instead of stacking another instance.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
    }

    private fun completeOnCreate(groupsList: List<ContactGroupResponse>) {
        if (groupsList.isEmpty()) {
            no_groups_hint.visibility = View.VISIBLE
            // Dropping the adapter removes rows left over from an earlier non-empty list.
            listView.adapter = null
        } else {
            no_groups_hint.visibility = View.INVISIBLE
            val allLetters = HashMap<String, View.OnClickListener>()
            // The sort works on a copy, so the emitted list stays unchanged; every listener below
            // captures this copy, and its order matches the adapter's rows.
            val cons = groupsList.toMutableList()
            sortArrayListContact(cons)
            val contactData = ArrayList<HashMap<String, Any>>()
            val lettersAdded = ArrayList<String>()
            var is_hash_added = false
            for (group in cons) {
                val groupName = group.name
                val hashMap = HashMap<String, Any>()
                hashMap["name"] = groupName
                // A color resource id is an Int, so the view binder takes its setImageResource
                // branch for every row.
                hashMap["contact_image"] = R.color.webley_transparent
                hashMap["contact_text"] = group.contactText
                hashMap["id"] = group.id
                contactData.add(hashMap)
                if (groupName.isNotEmpty()) {
                    // The uppercased first character is the index key, e.g. "alpha" gives "A";
                    // keys outside A–Z are stored but no letter view uses them.
                    var letter = groupName[0].toString().uppercase(Locale.getDefault())
                    if (lettersAdded.contains(letter).not()) {
                        lettersAdded.add(letter)
                        if (allLetters.containsKey(letter).not()) {
                            // The listener is made for the first group with this letter, which is
                            // its first row because the list is sorted: for [Alpha, alpine, Beta],
                            // B scrolls to index 2.
                            allLetters[letter] = object : KateOnClickListener() {
                                override fun onClick(v: View) {
                                    super.onClick(v)
                                    val ind = cons.indexOf(group)
                                    listView.smoothScrollToPositionFromTop(ind, 0)
                                }
                            }
                        }
                    }
                    // Only the first digit-led name in sorted order sets the shortcut: for ["1st",
                    // "2nd", "Alpha"], first_numeral is "1" and the pound sign scrolls to row 0.
                    if (is_hash_added.not()) {
                        if (groupName[0].code in '0'.code..'9'.code) {
                            is_hash_added = true
                            first_numeral = groupName[0].toString()
                            allLetters[first_numeral] = object : KateOnClickListener() {
                                override fun onClick(v: View) {
                                    super.onClick(v)
                                    val ind = cons.indexOf(group)
                                    listView.smoothScrollToPositionFromTop(ind, 0)
                                }
                            }
                        }
                    }
                }
            }
            // Letter views are found by resource names "a" to "z"; a letter with no group is
            // hidden and loses its listener, so a leftover handler can't fire.
            for (l in 'A'..'Z') {
                val le = l.toString()
                if (lettersAdded.contains(le).not()) {
                    val v = requireView().findViewById<View>(resources.getIdentifier(le.lowercase(Locale.ROOT), "id", requireContext().packageName))
                    v.visibility = View.INVISIBLE
                    v.setOnClickListener(null)
                    continue
                }
                val v = requireView().findViewById<View>(resources.getIdentifier(le.lowercase(Locale.ROOT), "id", requireContext().packageName))
                v.visibility = View.VISIBLE
                v.setOnClickListener(allLetters[le])
            }
            if (is_hash_added.not()) {
                pound_sign.visibility = View.INVISIBLE
                pound_sign.setOnClickListener(null)
            } else {
                pound_sign.visibility = View.VISIBLE
                pound_sign.setOnClickListener(allLetters[first_numeral])
            }
            // Row keys map in order to view ids; the rows hold no "info" value.
            val simpleAdapter = SimpleAdapter(requireContext(), contactData, R.layout.activity_groups_list_item_r5, arrayOf("name", "info", "contact_text", "contact_image"), intArrayOf(R.id.name, com.chat.sdk.R.id.info, R.id.contact_text, R.id.contact_image))
            // Only the contact_image view is bound here, and returning true skips the default
            // binding; returning false leaves other views to SimpleAdapter's text binding.
            simpleAdapter.viewBinder = SimpleAdapter.ViewBinder { view: View, data: Any?, textRepresentation: String ->
                if (view is ImageView && view.id == R.id.contact_image) {
                    if (data is String) {
                        ImageDownloader().download(data, view)
                    } else if (data is Int) {
                        view.setImageResource(data)
                    } else if (data is Bitmap) {
                        view.setImageBitmap(data)
                    } else {
                        view.setImageDrawable(data as Drawable)
                    }
                    return@ViewBinder true
                }
                false
            }
            listView.adapter = simpleAdapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
                val obj = parent.getItemAtPosition(position)
                // The row map's id is matched against the sorted copy to attach the full group, as
                // a Serializable inside a Bundle under "contact".
                val selected_contact_id: String? = (obj as HashMap<*, *>)["id"] as String?
                val intent = Intent(requireContext(), CreateGroupsActivity::class.java)
                intent.putExtra("task", "edit")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (selected_contact_id != null) {
                    for (con in cons) {
                        if (con.id == selected_contact_id) {
                            val data = Bundle()
                            data.putSerializable("contact", con)
                            intent.putExtra("contact", data)
                        }
                    }
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            // cons[position] is right because the adapter rows follow the same sorted order.
            // Returning true consumes the press, so the row's click handler does not run as well.
            listView.onItemLongClickListener = AdapterView.OnItemLongClickListener { parent, view, position, id ->
                val alert = AlertDialog.Builder(requireContext())
                alert.setTitle(resources.getString(R.string.group_deleting_confirm)).setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.delete)) { dialog: DialogInterface?, which: Int -> removeGroup(cons[position].id) }.setNegativeButton(resources.getString(R.string.cancel), null)
                val alertDialog = alert.create()
                alertDialog.show()
                true
            }
        }
    }

    private fun removeGroup(groupId: String) {
        // The list here is not changed; the rows change only when groupsData emits again.
        viewModel.deleteGroupCommand(groupId)
    }

    private fun sortArrayListContact(cons: MutableList<ContactGroupResponse>) {
        // Names compare ascending, ignoring case; sortWith is stable, so names equal apart from
        // case keep their incoming order.
        cons.sortWith(object : Comparator<ContactGroupResponse> {
            override fun compare(obj1: ContactGroupResponse, obj2: ContactGroupResponse): Int {
                // ## Ascending order
                return obj1.name.compareTo(obj2.name, ignoreCase = true) // To compare string values
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A refresh on each resume picks up groups created or edited in CreateGroupsActivity after
        // returning here.
        viewModel.refreshCommand()
    }
}
