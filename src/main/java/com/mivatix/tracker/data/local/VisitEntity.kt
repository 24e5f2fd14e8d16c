/*
 * Describes one visit to a country on a given day, stored as a Room row in the visits table; an id
 * of 0 lets Room assign the key on insert.
 */
package com.mivatix.tracker.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity(tableName = "visits")
@Serializable
data class VisitEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val countryCode: String,
    val dateEpochDay: Long,
    val note: String = "",
)
