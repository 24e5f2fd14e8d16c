/*
 * Room access to the notes table: a per-country Flow lists notes newest first, and the other calls
 * read, insert, delete or wipe notes.
 */
package com.mivatix.tracker.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {

    /**
     * id DESC breaks ties between notes that share a createdAt, so their order stays stable.
     */
    @Query(
        "SELECT * FROM notes " +
                "WHERE countryCode = :code " +
                "ORDER BY createdAt DESC, id DESC"
    )
    fun observeForCountry(code: String): Flow<List<NoteEntity>>

    @Query("SELECT * FROM notes")
    suspend fun getAll(): List<NoteEntity>

    /**
     * Returns the row ID of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(note: NoteEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<NoteEntity>)

    @Delete
    suspend fun delete(note: NoteEntity)

    @Query("DELETE FROM notes")
    suspend fun clear()
}
