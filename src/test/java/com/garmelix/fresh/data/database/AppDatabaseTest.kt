/*
 * Checks the Room AppDatabase's DAOs against a new in-memory database for each test, because
 * openDatabase builds it before every test and closeDatabase closes it after. As a result, no rows
 * carry from one test to the next. putListPage writes four messages that differ in their new,
 * saved and deleted flags, plus one sender contact linked only to m1. The tests read these rows
 * back through the folder and single-message DAOs, change them through the move, note and delete
 * DAOs, and separately exercise the selected-contacts DAO. Folder reads pass the empty-filter
 * patterns anyNoteOrName and noHashTag unless a test filters on purpose.
 */
package com.garmelix.fresh.data.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.katemobile.MessageObjects.MessageSourceKate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The voicemail list (J4) keeps the fetched messages in the Room database: they are written through
 * PutMessagesDao and read back per folder through the folder DAOs, one at a time through
 * GetMessageDao, and moved or annotated through the move and note DAOs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    /**
     * Set in openDatabase before every test; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: AppDatabase

    // The patterns GetMessagesByFolderDatabase passes for an empty filter.
    private val anyNoteOrName = "%%"
    private val noHashTag = "!"

    @Before
    fun openDatabase() {
        // An in-memory database loses its rows when closed; allowMainThreadQueries lets the DAO
        // calls run synchronously on the test thread, which Room otherwise rejects.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun closeDatabase() {
        db.close()
    }

    /**
     * Fixes every field the entity requires, so each test varies only the id, timestamp, sender
     * link and the new, saved and deleted flags; source_kate_account is filled only when a contact
     * id is given.
     */
    private fun message(
        id: String,
        timestamp: Long,
        contactId: String? = null,
        isNew: Boolean = false,
        saved: Boolean = false,
        deleted: Boolean = false
    ) = MessageMetadataRoom(
        uniqueId = id, source = "5550100", filename = "$id.mp3", timestamp = timestamp, length = 12,
        note = "", isNew = isNew, showIsNew = isNew, urgent = false, showUrgent = false, photoUrl = null,
        recentlyRead = false, expirationTimestamp = 0, messageSourceContactId = contactId,
        source_kate_account = contactId?.let { MessageSourceKate("Ann", "Lee", 1) },
        confidential = false, recalled = false, replyAll = false, saved = saved, deleted = deleted
    )

    private fun putListPage() {
        // The sender row is keyed "c1" and only m1 points at it, so reading m2 returns a null
        // sender.
        val ann = MessageSourceContactRoom("c1", "Ann", "Lee", "5550100", 1, null)
        // Messages and sender contacts go in one call; timestamps rise 100 to 400 and each message
        // sets at most one flag, so every folder's expected contents can be told apart.
        db.putMessagesDao.putMessageMetadataList(
            listOf(
                message("m1", timestamp = 100, contactId = "c1"),
                message("m2", timestamp = 200, isNew = true),
                message("m3", timestamp = 300, saved = true),
                message("m4", timestamp = 400, deleted = true)
            ),
            listOf(ann)
        )
    }

    @Test
    fun messagesWrittenForTheListAreReadBackPerFolderWithTheirSender() {
        putListPage()

        // The inbox holds m1 and m2 only; saved m3 and deleted m4 stay out.
        val inbox = db.messageMetadataListInboxFolderDao.get(true, noHashTag, anyNoteOrName)
        // New messages sort before the others, then newest first.
        assertEquals(listOf("m2", "m1"), inbox.map { it.messageMetadataRoom.uniqueId })
        assertEquals("Ann", inbox.single { it.messageMetadataRoom.uniqueId == "m1" }.messageSourceContact?.first_name)
        assertNull(inbox.single { it.messageMetadataRoom.uniqueId == "m2" }.messageSourceContact)

        assertEquals(listOf("m2"), db.messageMetadataListNewFolderDao.get(true, noHashTag, anyNoteOrName).map { it.messageMetadataRoom.uniqueId })
        assertEquals(listOf("m3"), db.messageMetadataListSavedFolderDao.get(true, noHashTag, anyNoteOrName).map { it.messageMetadataRoom.uniqueId })
        assertEquals(listOf("m4"), db.messageMetadataListDeletedFolderDao.get(true, noHashTag, anyNoteOrName).map { it.messageMetadataRoom.uniqueId })
    }

    @Test
    fun oneMessageIsReadByItsIdAndAMissingIdGivesNull() {
        putListPage()

        // Returns the message with its joined sender and recipients; m1 has no recipient rows, so
        // recipients is an empty list, not null.
        val m1 = db.getMessageDao.getMessageMetadata("m1")
        assertEquals("m1.mp3", m1?.messageMetadataRoom?.filename)
        assertEquals("5550100", m1?.messageSourceContact?.kate_number)
        assertTrue(m1!!.recipients.isEmpty())
        // An unknown id yields null rather than throwing.
        assertNull(db.getMessageDao.getMessageMetadata("nope"))
    }

    @Test
    fun movingAndNotingAMessageChangeWhatTheListReads() {
        putListPage()

        // m1 leaves the inbox and the deleted folder lists it after m4, whose timestamp 400 is
        // newer than m1's 100.
        db.moveMessageToDeletedDao.move("m1")
        db.updateMessageNoteDao.update("call back", "m2")

        assertEquals(listOf("m2"), db.messageMetadataListInboxFolderDao.get(true, noHashTag, anyNoteOrName).map { it.messageMetadataRoom.uniqueId })
        assertEquals(listOf("m4", "m1"), db.messageMetadataListDeletedFolderDao.get(true, noHashTag, anyNoteOrName).map { it.messageMetadataRoom.uniqueId })
        // The note pattern "%call%" matches m2's new note "call back", so the filtered inbox still
        // returns m2.
        assertEquals(listOf("m2"), db.messageMetadataListInboxFolderDao.get(true, noHashTag, "%call%").map { it.messageMetadataRoom.uniqueId })

        // After the flush, the inbox read is empty; only the inbox is checked here.
        db.deleteMessagesDao.flushMessagesMetadataCache()
        assertTrue(db.messageMetadataListInboxFolderDao.get(true, noHashTag, anyNoteOrName).isEmpty())
    }

    @Test
    fun selectedContactsAreKeptPerUser() {
        val contacts = db.contactDao()
        // Contacts c1 and c2 belong to user "100" and c3 to "200"; getContacts("100") must return
        // the first two only, with c1's timeClicked 5 from the replacing insert instead of 1.
        contacts.addContact(SelectedContactEntity("c1", "100", 1))
        contacts.addContact(SelectedContactEntity("c2", "100", 2))
        contacts.addContact(SelectedContactEntity("c3", "200", 3))
        // Adding a contact again replaces its row.
        contacts.addContact(SelectedContactEntity("c1", "100", 5))

        assertEquals(mapOf("c1" to 5L, "c2" to 2L), contacts.getContacts("100").associate { it.contactId to it.timeClicked })

        // The entity is built from the contact id alone, and delete removes c2's row while c1
        // stays.
        contacts.delete(SelectedContactEntity("c2"))
        assertEquals(listOf("c1"), contacts.getContacts("100").map { it.contactId })
    }
}
