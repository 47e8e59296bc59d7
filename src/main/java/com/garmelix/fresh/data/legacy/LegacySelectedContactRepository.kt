package com.garmelix.fresh.data.legacy

import android.content.Context
import com.garmelix.fresh.data.repository.token.preferences.ACCOUNT_NUMBER_PREFERENCES_KEY
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import org.koin.java.KoinJavaComponent

/**
 * The contacts the signed-in user picked as recipients, most recently picked first. Each pick is
 * stored with the account number of the user and the time it was made.
 */
class LegacySelectedContactRepository(
    private val selectedContactDao: SelectedContactDao
) : SelectedContactRepository {

    override fun getSelectedContacts(): List<SelectedContactEntity> =
        selectedContactDao.getContacts(getUserId()).sortedByDescending { it.timeClicked }

    override fun hasSelectedContacts(): Boolean = getSelectedContacts().isNotEmpty()

    /**
     * Stores the contact as the most recent pick; a blank id is not stored.
     */
    override fun addSelectedContact(id: String): Boolean {
        if (id.isBlank()) return false
        val contacts = getSelectedContacts()
        // Picks made within the same millisecond still get increasing times, so the last one
        // added comes first.
        val newest = contacts.maxOfOrNull { it.timeClicked } ?: 0L
        val timeClicked = maxOf(System.currentTimeMillis(), newest + 1)
        selectedContactDao.addContact(SelectedContactEntity(id, getUserId(), timeClicked))
        return true
    }

    override fun removeSelectedContact(id: String) {
        selectedContactDao.delete(SelectedContactEntity(contactId = id))
    }

    /**
     * Keeps the contact but moves it behind every other pick of the user.
     */
    override fun updateContactPositionToBeLast(id: String) {
        val oldest = getSelectedContacts().minOfOrNull { it.timeClicked } ?: 0L
        selectedContactDao.addContact(SelectedContactEntity(id, getUserId(), oldest - 1))
    }

    // The account number saved at sign-in; empty before any sign-in.
    private fun getUserId(): String =
        KoinJavaComponent.get<Context>(Context::class.java)
            .getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            .getString(ACCOUNT_NUMBER_PREFERENCES_KEY, "") ?: ""
}
