/*
 * Drives the compose screen's recipient picker under Robolectric. openPicker taps the composer's
 * add-recipient button, checks that the captured intent targets SelectContactsActivity, starts it,
 * and waits for its tab lists to fill. The other helpers find the tab fragments, read their rows,
 * and tap a row by the name it shows. done hands the picker's result intent back to the composer
 * through newIntent. The tests check what each tab lists, that picks from several tabs become
 * recipients in tap order, and that a recipient already added shows checked and leaves when it is
 * unchecked.
 */
package com.garmelix.fresh.ui.contacts.select

import android.app.Activity
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.voicemail.create.ComposerHarness
import com.garmelix.katemobile.R
import com.garmelix.katemobile.SelectContactContentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17: the recipient picker of the compose screen. */
@RunWith(RobolectricTestRunner::class)
class SelectContactsTest : ComposerHarness() {

    /** Taps the composer's add-recipient button and waits for the picker's lists. */
    private fun Activity.openPicker(): FragmentActivity {
        click(R.id.new_vm_add_contact)
        val intent = nextStartedActivity()
        assertEquals(SelectContactsActivity::class.java.name, intent.component!!.className)
        val picker = start<FragmentActivity>(intent)
        // The lists fill asynchronously, so this waits for three tabs that all have laid-out rows;
        // tap and lists read only visible children and would find nothing in an empty list.
        waitUntil { tabs(picker).size == 3 && tabs(picker).all { it.listView.childCount > 0 } }
        return picker
    }

    /**
     * The tab fragments sit in the child fragment managers of the picker's top-level fragments, so
     * reading only the top level would find none of them.
     */
    private fun tabs(picker: FragmentActivity) = picker.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<SelectContactContentFragment>()

    /**
     * Only laid-out children are read, not the adapter's items, so rows scrolled out of view are
     * not seen.
     */
    private fun ListView.rows() = (0 until childCount).map { visibleTexts(getChildAt(it)) }

    /** The names each tab lists, by tab. */
    private fun lists(picker: FragmentActivity) =
        tabs(picker).associate { tab -> tab.tab_title.toString() to tab.listView.rows().map { row -> row.first { it.length > 2 } } }

    /** Switches to the tab and taps the row that shows the name. */
    private fun FragmentActivity.tap(tabButton: Int, title: String, name: String) {
        click(tabButton)
        val list = tabs(this).first { it.tab_title == title }.listView
        // i is a child index but is also passed as the adapter position, and the two agree only
        // while the first visible row is position 0.
        val i = list.rows().indexOfFirst { name in it }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
    }

    /** Done: the picker hands the choice to the composer that is already open. */
    private fun FragmentActivity.done() {
        click(R.id.action_bar_done)
        // The tests only see the started intent through nextStartedActivity, so it is delivered by
        // hand; without this call the choice never reaches the composer.
        composer.newIntent(nextStartedActivity())
    }

    @Test
    fun pickedContactsEmailContactsAndGroupsBecomeRecipients() {
        val screen = openComposer()
        val picker = screen.openPicker()
        assertEquals(
            mapOf("Groups" to listOf("Friends", "Team"), "Kate" to listOf("Bob Brown", "Carol Chen"), "Email" to listOf("Gina Green")),
            lists(picker)
        )

        picker.tap(R.id.rbGroups, "Groups", "Team")
        picker.tap(R.id.rbKate, "Kate", "Bob Brown")
        picker.tap(R.id.rbEmail, "Email", "Gina Green")
        picker.done()

        waitUntil { screen.recipientNames.size == 3 }
        // The expected order is the tap order across tabs: the group first, then the Kate contact,
        // then the email contact.
        assertEquals(listOf("Team", "Bob Brown", "Gina Green"), screen.recipientNames)
    }

    @Test
    fun thePickerShowsCurrentRecipientsCheckedAndUncheckingOneRemovesIt() {
        val screen = openComposer()
        screen.pickSuggestion("Bo", "Bob Brown")
        val picker = screen.openPicker()
        val kate = tabs(picker).first { it.tab_title == "Kate" }.listView
        // Only row 0, Bob Brown, is checked, because the suggestion picked above already made him
        // a recipient.
        assertEquals(listOf(0), (0 until kate.count).filter { kate.isItemChecked(it) })

        // Tapping the checked Bob Brown unchecks him, and tapping Carol Chen adds her, so only
        // Carol remains.
        picker.tap(R.id.rbKate, "Kate", "Bob Brown")
        picker.tap(R.id.rbKate, "Kate", "Carol Chen")
        picker.done()

        waitUntil { screen.recipientNames == listOf("Carol Chen") }
        // kate is the list view captured before Done; Carol Chen, at row 1, still shows checked
        // there.
        assertTrue(kate.isItemChecked(1))
    }
}
