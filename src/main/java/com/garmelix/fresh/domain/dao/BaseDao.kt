/*
 * Generic Room DAO base: inserts replace conflicting rows, deletes match the given entities, and
 * subclasses fix the entity type.
 */
package com.garmelix.fresh.domain.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun plusAssign(value: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun plusAssign(values: List<T>)

    @Delete
    abstract fun remAssign(value: T)

    @Delete
    abstract fun delete(value: T)

    @Query("DELETE FROM contact")
    open fun deleteAll() {
        throw NoSuchMethodError("Should be implemented")
    }

    /**
     * Clears the table through deleteAll, then inserts, leaving only the list; deleteAll throws
     * unless a subclass overrides it.
     */
    open fun remAssign(values: List<T>) {
        deleteAll()
        plusAssign(values)
    }
}
