/*
 * Room access to the country_status table, keyed by countryCode: Flow queries re-emit as rows
 * change, and suspend calls read, replace or delete rows.
 */
package com.mivatix.tracker.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CountryStatusDao {

    /**
     * Emits null while no row has this code.
     */
    @Query("SELECT * FROM country_status WHERE countryCode = :code")
    fun observe(code: String): Flow<CountryStatusEntity?>

    @Query("SELECT * FROM country_status")
    fun observeAll(): Flow<List<CountryStatusEntity>>

    @Query("SELECT * FROM country_status")
    suspend fun getAll(): List<CountryStatusEntity>

    /**
     * REPLACE overwrites every column of an existing row with the same countryCode.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: CountryStatusEntity)

    @Query("DELETE FROM country_status WHERE countryCode = :code")
    suspend fun delete(code: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CountryStatusEntity>)

    @Query("DELETE FROM country_status")
    suspend fun clear()
}
