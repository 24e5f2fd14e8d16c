package com.mivatix.tracker.ui.map

import com.mivatix.tracker.data.model.CountryStatus

/**
 * An empty status set and a null continent apply no filter on that field.
 */
data class SearchFilters(
    val statuses: Set<CountryStatus> = emptySet(),
    val continent: String? = null,
    val minRating: Int = 0,
) {
    companion object {
        /** Adds [status] to the selected statuses, or removes it when it is already there. */
        fun toggleStatus(filters: SearchFilters, status: CountryStatus): SearchFilters =
            filters.copy(statuses = if (status in filters.statuses) filters.statuses - status else filters.statuses + status)

        /** Selects [continent], or clears the continent filter when it is the selected one. */
        fun toggleContinent(filters: SearchFilters, continent: String): SearchFilters =
            filters.copy(continent = if (filters.continent == continent) null else continent)
    }
}
