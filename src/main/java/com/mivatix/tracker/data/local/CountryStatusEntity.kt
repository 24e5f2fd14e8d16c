package com.mivatix.tracker.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mivatix.tracker.data.model.CountryStatus
import kotlinx.serialization.Serializable

/**
 * Trip record for a country: its status plus personal rating, review, tags,
 * memories, planned date and favorite flag.
 */
@Entity(tableName = "country_status")
@Serializable
data class CountryStatusEntity(
    @PrimaryKey val countryCode: String,
    val status: CountryStatus = CountryStatus.NOT_VISITED,
    val rating: Int? = null,
    val emoji: String? = null,
    val review: String? = null,
    val tags: String = "",
    val memories: String? = null,
    val plannedDate: Long? = null,
    val favorite: Boolean = false
)
