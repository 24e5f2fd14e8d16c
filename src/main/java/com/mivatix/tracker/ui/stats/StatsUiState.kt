/*
 * Holds the figures for a statistics view as one immutable value, from status counts and
 * per-continent coverage to rating extremes, a yearly timeline and achievements.
 */
package com.mivatix.tracker.ui.stats

import com.mivatix.tracker.data.model.Country

/**
 * Every field has a default, so StatsUiState() gives an empty state: counts and percent are zero,
 * lists are empty, and the rating, most-visited and trips-per-year fields are null.
 */
data class StatsUiState(
    val visited: Int = 0,
    val planned: Int = 0,
    val wishlist: Int = 0,
    val total: Int = 0,
    val percent: Float = 0f,
    val continents: List<ContinentStat> = emptyList(),
    val visitedThisYear: Int = 0,
    val visitedLastYear: Int = 0,
    val averageRating: Double? = null,
    val highestRated: RatedCountry? = null,
    val lowestRated: RatedCountry? = null,
    val mostVisited: VisitCountry? = null,
    val averageTripsPerYear: Double? = null,
    val totalPlannedDestinations: Int = 0,
    val favorites: List<Country> = emptyList(),
    val timeline: List<YearGroup> = emptyList(),
    val achievements: List<Achievement> = emptyList()
)
