package com.mivatix.tracker.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** A planned trip: month 1..12, priority 1 (high) to 3 (low), an optional budget. */
@Entity(tableName = "plans")
@Serializable
data class PlanEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val countryCode: String,
    val month: Int,
    val year: Int,
    val priority: Int = 2,
    val budget: Double? = null,
    val notes: String = "",
)
