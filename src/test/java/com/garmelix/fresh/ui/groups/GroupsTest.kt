package com.garmelix.fresh.ui.groups

import android.app.Activity
import android.widget.ListView
import com.garmelix.host.AppHarness
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** J21, J22: the groups list and the group editor, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest : AppHarness() {

    private fun openGroups(): Activity {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        signIn().click(R.id.contacts)
        val contacts = start<Activity>(nextStartedActivity())
        waitUntil { contacts.findViewById<ListView>(R.id.listView).adapter?.count == ann.contacts.size }
        // The contacts screen fetches the groups in the background into the shared cache, which
        // is all that the groups screen shows.
        waitUntil { KateMobile.getInstance().contact_groups?.size == ann.groups.size }
        contacts.click(R.id.groups)
        val groups = start<Activity>(nextStartedActivity())
        waitUntil { groups.list.adapter?.count == ann.groups.size }
        return groups
    }

    private val Activity.list get() = findViewById<ListView>(R.id.listView)

    /** Opens the member picker of the group editor, ticks these contacts and closes it with Done. */
    private fun Activity.pickMembers(vararg names: String) {
        click(R.id.relativeLayout3)
        val picker = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView1)
        for (i in 0 until picker.adapter.count)
            if ((picker.adapter.getItem(i) as Map<*, *>)["name"] in names) picker.setItemChecked(i, true)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.done).performClick()
    }

    @Test
    fun theGroupsListShowsTheAccountsGroupsAndALongPressDeletesOneOnTheServer() {
        val groups = openGroups()
        assertEquals(listOf("Friends", "Team"), visibleTexts(groups.list).filter { it in setOf("Friends", "Team") })

        groups.list.onItemLongClickListener.onItemLongClick(groups.list, null, 0, 0)
        clickText(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "Delete")

        waitUntil { ann.group("g2") == null && groups.list.adapter?.count == 1 }
    }

    /** In Turkish, "I" lowercases to a dotless "ı", which names no letter of the index. */
    @Test
    @Config(qualifiers = "tr")
    fun theContactsAndGroupsListsOpenUnderATurkishLocale() {
        assertEquals(listOf("Friends", "Team"), visibleTexts(openGroups().list).filter { it in setOf("Friends", "Team") })
    }

    @Test
    fun aNewGroupWithChosenMembersIsSavedOnTheServer() {
        openGroups().click(R.id.add_group)
        val editor = start<Activity>(nextStartedActivity())
        editor.type(R.id.phone_number, "Family")
        editor.pickMembers("Bob Brown", "Gina Green")
        editor.click(R.id.done)

        waitUntil { ann.groups.any { it.name == "Family" } }
        val family = ann.groups.first { it.name == "Family" }
        assertEquals(listOf("c1" to listOf("5555678"), "c4" to listOf()), family.members.map { it.id to it.phone_numbers })
        assertEquals(listOf("gina@mail.example"), family.members[1].emails)
        // The editor closes once the app has reloaded the shared contact and group lists; that
        // reload must not reach the next test's app.
        waitUntil { editor.isFinishing }
    }

    @Test
    fun editingAGroupChangesItsMembersOnTheServer() {
        val groups = openGroups()
        groups.list.performItemClick(groups.list.getChildAt(1), 1, 1)
        val editor = start<Activity>(nextStartedActivity())
        editor.pickMembers("Gina Green")
        editor.click(R.id.done)
        clickText(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "Yes")

        waitUntil { ann.group("g1")!!.members.size == 3 }
        assertEquals(listOf("c1", "c2", "c4"), ann.group("g1")!!.members.map { it.id })
    }

    @Test
    fun aGroupWithoutANameIsRefusedWithItsOwnMessage() {
        openGroups().click(R.id.add_group)
        val editor = start<Activity>(nextStartedActivity())
        editor.pickMembers("Bob Brown")
        editor.click(R.id.done)

        assertEquals("Please enter a group name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(2, ann.groups.size)
    }
}
