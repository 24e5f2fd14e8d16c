package com.mivatix.tracker.ui.map

import com.mivatix.tracker.data.model.CountryStatus

/**
 * An empty status set and a null continent apply no filter on that field.
 */
data class SearchFilters(
    val statuses: Set<CountryStatus> = emptySet(),
    val continent: String? = null,
    val minRating: Int = 0,
)
