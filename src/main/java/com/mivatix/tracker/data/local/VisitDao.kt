package com.mivatix.tracker.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface VisitDao {

    @Query("SELECT * FROM visits ORDER BY dateEpochDay DESC, id DESC")
    fun observeAll(): Flow<List<VisitEntity>>

    @Query("SELECT * FROM visits")
    suspend fun getAll(): List<VisitEntity>

    @Query("SELECT * FROM visits WHERE countryCode = :code ORDER BY dateEpochDay DESC, id DESC")
    fun observeForCountry(code: String): Flow<List<VisitEntity>>

    @Insert
    suspend fun insert(visit: VisitEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<VisitEntity>)

    @Delete
    suspend fun delete(visit: VisitEntity)

    @Query("DELETE FROM visits WHERE countryCode = :code")
    suspend fun deleteForCountry(code: String)

    @Query("DELETE FROM visits")
    suspend fun clear()
}
