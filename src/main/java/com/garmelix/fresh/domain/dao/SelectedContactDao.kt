package com.garmelix.fresh.domain.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garmelix.fresh.domain.entities.SelectedContactEntity

@Dao
interface SelectedContactDao {

    @Query("SELECT * FROM SelectedContactEntity where userId =:id")
    fun getContacts(id: String): List<SelectedContactEntity>

    /**
     * This runs the same query as getContacts, so with several rows for a user only the first is
     * returned.
     */
    @Query("SELECT * FROM SelectedContactEntity where userId =:id")
    fun getContact(id: String): SelectedContactEntity

    /**
     * A row with the same primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addContact(value: SelectedContactEntity)

    @Delete(entity = SelectedContactEntity::class)
    fun delete(value: SelectedContactEntity)
}
