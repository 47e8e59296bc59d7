/*
 * Exercises the contacts screens through their UI and checks results against the server's contact
 * records. openContacts signs in through the harness, opens the contacts activity and waits until
 * the list shows as many rows as the account holds on the server. Each test then drives the list,
 * the details screen or the contact editor with clicks and typing. It checks either the server's
 * records, which are JSON objects read by field name, or the intents the screens start.
 * Robolectric doesn't run started activities by itself, so each step takes the next started intent
 * and starts it through the harness. Contacts are picked by their shown names.
 */
package com.garmelix.fresh.ui.contacts.list

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** J18–J20: the contacts list, a contact's details and the contact editor, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest : AppHarness() {

    private fun openContacts(): Activity {
        // Robolectric denies runtime permissions until they are granted, so READ_PHONE_STATE is
        // granted before any screen checks it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        signIn().click(R.id.contacts)
        val contacts = start<Activity>(nextStartedActivity())
        // The adapter is null until the list is set up; ?. keeps the wait polling instead of
        // throwing.
        waitUntil { contacts.list.adapter?.count == ann.contacts.size }
        return contacts
    }

    /**
     * Shorthand for the contacts ListView, used on the first list screen and on the list started
     * again after a save.
     */
    private val Activity.list get() = findViewById<ListView>(R.id.listView)

    private fun Activity.openDetails(name: String): Activity {
        // first throws when no row has that name, failing the test; performItemClick with a null
        // view still calls the item click listener with that position and id.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ContactResponse).contactName == name }
        list.performItemClick(null, i, i.toLong())
        return start(nextStartedActivity())
    }

    @Test
    fun searchNarrowsTheListAndALongPressDeletesTheContactOnTheServer() {
        val contacts = openContacts()
        contacts.click(R.id.et_search_bar)
        contacts.type(R.id.et_search_bar, "pat")
        // Waits for exactly one row left after typing "pat", then checks that the row is Pat
        // Phone.
        waitUntil { contacts.list.adapter.count == 1 }
        assertEquals("Pat Phone", (contacts.list.adapter.getItem(0) as ContactResponse).contactName)

        // Calls the long-press listener directly for position 0, the only row after the search,
        // then clicks the confirmation dialog's Delete button by its label.
        contacts.list.onItemLongClickListener.onItemLongClick(contacts.list, null, 0, 0)
        clickText(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "Delete")

        // Passes once the server no longer has c5 and the list has reloaded to the server's count;
        // four contacts then remain.
        waitUntil { ann.contact("c5") == null && contacts.list.adapter.count == ann.contacts.size }
        assertEquals(4, ann.contacts.size)
    }

    @Test
    fun detailsShowTheContactAndStartDialEmailVoicemailAndEdit() {
        val details = openContacts().openDetails("Bob Brown")
        val texts = visibleTexts(details.window.decorView)
        // containsAll ignores order and any other texts on the screen.
        assertTrue(texts.containsAll(listOf("Bob Brown", "5555678", "5550102002", "bob@example.com", "Team")))

        details.click(R.id.kate_call)
        // The Kate call button dials the contact's Kate number; the phone button below is checked
        // only for the other number.
        nextStartedActivity().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:5555678", it.dataString) }
        details.click(R.id.phone_call)
        assertEquals("tel:5550102002", nextStartedActivity().dataString)
        details.click(R.id.send_email)
        // The email button starts an intent that carries the SENDTO intent in EXTRA_INTENT;
        // schemeSpecificPart drops the URI scheme and leaves the address.
        val mail = nextStartedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action); assertEquals("bob@example.com", mail.data!!.schemeSpecificPart)
        details.click(R.id.kate_record_vm)
        nextStartedActivity().let {
            assertEquals(CreateVoiceMailActivity::class.java.name, it.component!!.className)
            // The contact travels as a Serializable ContactResponse inside a nested bundle, both
            // keyed "contact"; Bob Brown's record has id "c1".
            assertEquals("c1", (it.getBundleExtra("contact")!!.getSerializable("contact") as ContactResponse).id)
        }
        details.click(R.id.edit)
        nextStartedActivity().let {
            assertEquals(CreateContactActivity::class.java.name, it.component!!.className)
            assertEquals("edit", it.getStringExtra("task"))
        }
    }

    @Test
    fun aNewContactIsSavedOnTheServerAndShowsInTheList() {
        openContacts().click(R.id.add_contact)
        val editor = start<Activity>(nextStartedActivity())
        editor.type(R.id.first_name, "Dan")
        editor.type(R.id.last_name, "Drew")
        editor.type(R.id.work_phone, "2015550133")
        editor.type(R.id.email, "dan@example.com")
        // Done must be enabled before clicking it, so the test waits for the editor to react to
        // the typed fields.
        waitUntil { editor.findViewById<TextView>(R.id.done).isEnabled }
        editor.click(R.id.done)

        waitUntil { ann.contacts.any { it.get("first_name")?.asString == "Dan" } }
        val saved = ann.contacts.first { it.get("first_name").asString == "Dan" }
        assertEquals("Drew", saved.get("last_name").asString)
        assertEquals("2015550133", saved.get("work_phone").asString)
        assertEquals("dan@example.com", saved.get("email").asString)
        // After the save, the contacts list is started again and polled until a row named "Dan
        // Drew" shows.
        val list = start<Activity>(nextStartedActivity())
        waitUntil { (0 until list.list.adapter.count).any { (list.list.adapter.getItem(it) as ContactResponse).contactName == "Dan Drew" } }
    }

    @Test
    fun editingAContactChangesItOnTheServer() {
        openContacts().openDetails("Sam Caller").click(R.id.edit)
        val editor = start<Activity>(nextStartedActivity())
        assertEquals("Sam", editor.findViewById<TextView>(R.id.first_name).text.toString())
        editor.type(R.id.last_name, "Carter")
        editor.type(R.id.email, "sam@example.com")
        waitUntil { editor.findViewById<TextView>(R.id.done).isEnabled }
        editor.click(R.id.done)

        // Sam Caller is record c3; the wait ends when the server holds the new last name.
        waitUntil { ann.contact("c3")!!.get("last_name").asString == "Carter" }
        assertEquals("sam@example.com", ann.contact("c3")!!.get("email").asString)
    }

    @Test
    fun editingAContactInNoGroupOpensTheEditorFilledIn() {
        openContacts().openDetails("Pat Phone").click(R.id.edit)
        val editor = start<Activity>(nextStartedActivity())
        assertEquals("Pat", editor.findViewById<TextView>(R.id.first_name).text.toString())
        assertEquals("5550166007", editor.findViewById<TextView>(R.id.work_phone).text.toString())
    }

    /** Opens a new contact's number dialog and types this number into it. */
    private fun Activity.typeNumber(number: String): Dialog {
        click(R.id.kate_phone)
        val dialog = ShadowDialog.getLatestDialog()
        // Sets the dialog's input text in one step rather than key by key; the dialog is returned
        // so callers can check and press its Done.
        dialog.findViewById<TextView>(R.id.input).text = number
        return dialog
    }

    @Test
    fun theReverseLookupOfANumberFillsInWhatTheServerKnows() {
        // Adds "2015550104" as a login name of account 5550004, so the reverse lookup of that
        // number finds that account's name and email.
        server.account("5550004")!!.login_names += "2015550104"
        openContacts().click(R.id.add_contact)
        val editor = start<Activity>(nextStartedActivity())
        val dialog = editor.typeNumber("2015550104")
        assertTrue(dialog.findViewById<View>(R.id.done).isEnabled)
        dialog.findViewById<View>(R.id.done).performClick()

        // The lookup fills the editor asynchronously, so the test waits for the first name before
        // checking the other fields.
        waitUntil { editor.findViewById<TextView>(R.id.first_name).text.toString() == "Dave" }
        assertEquals("Dunn", editor.findViewById<TextView>(R.id.last_name).text.toString())
        assertEquals("dave@example.com", editor.findViewById<TextView>(R.id.email).text.toString())
    }

    @Test
    fun aNumberNoAccountHasIsSavedAsAWorkNumberNotAKateNumber() {
        openContacts().click(R.id.add_contact)
        val editor = start<Activity>(nextStartedActivity())
        editor.typeNumber("2015550188").findViewById<View>(R.id.done).performClick()
        // Only digits are compared, so any formatting the field adds to the number is ignored.
        waitUntil { editor.findViewById<TextView>(R.id.work_phone).text.toString().filter { it.isDigit() } == "2015550188" }
        editor.type(R.id.first_name, "Uma")
        waitUntil { editor.findViewById<TextView>(R.id.done).isEnabled }
        editor.click(R.id.done)

        waitUntil { ann.contacts.any { it.get("first_name")?.asString == "Uma" } }
        val saved = ann.contacts.first { it.get("first_name").asString == "Uma" }
        assertEquals("2015550188", saved.get("work_phone").asString.filter { it.isDigit() })
        // Passes whether kate_number is missing, null or empty.
        assertTrue(saved.get("kate_number")?.asString.isNullOrEmpty())
    }

    @Test
    fun anInvalidNumberIsRefusedAndOneAnotherContactHoldsIsQuestioned() {
        // Gives contact c3 (Sam Caller) the number 2015550177, so the editor's check against
        // existing contacts finds a match.
        ann.contact("c3")!!.addProperty("kate_number", "2015550177")
        openContacts().click(R.id.add_contact)
        val editor = start<Activity>(nextStartedActivity())
        // The five-digit "55501" leaves Done disabled, while the full number below enables it.
        assertFalse(editor.typeNumber("55501").findViewById<View>(R.id.done).isEnabled)
        val dialog = editor.typeNumber("2015550177")
        assertTrue(dialog.findViewById<View>(R.id.done).isEnabled)
        dialog.findViewById<View>(R.id.done).performClick()

        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("This number already belongs to Sam Caller. Add it anyway?", shadowOf(warning).message.toString())
        clickText(warning.window!!.decorView, "Cancel")
        // Cancelling the warning leaves the Kate number field empty.
        assertEquals("", editor.findViewById<TextView>(R.id.kate_phone).text.toString())
    }
}
