/*
 * Builds the travel statistics screen state by combining the repository's status, visit and plan
 * flows into one StatsUiState, recomputed whenever any of them emits. Status sets drive the
 * counts, continent progress and achievements. Visit dates drive the year comparison, the
 * trips-per-year average and the year-grouped timeline. Ratings come from statuses joined to the
 * catalog. The result is shared as a StateFlow that starts from a default StatsUiState and stays
 * active for five seconds after the last subscriber leaves.
 */
package com.mivatix.tracker.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivatix.tracker.data.model.Continents
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.repository.TravelRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class StatsViewModel @Inject constructor(repository: TravelRepository) : ViewModel() {

    /**
     * combine emits only after all three flows have emitted at least once, so collectors see the
     * default state until then.
     */
    val state: StateFlow<StatsUiState> = combine(
        repository.allStatuses,
        repository.allVisits,
        repository.allPlans
    ) { statuses, visits, plans ->
        val catalog = repository.catalog
        val trackable = catalog.trackable
        val trackableCodes = trackable.map { it.code }.toSet()

        val visitedCodes = statuses.filter { it.status == CountryStatus.VISITED }
            .map { it.countryCode }.toSet()
        val plannedCodes = statuses.filter { it.status == CountryStatus.PLANNED }
            .map { it.countryCode }.toSet()
        val wishlistCodes = statuses.filter { it.status == CountryStatus.WISHLIST }
            .map { it.countryCode }.toSet()

        // Only trackable visited codes feed the visited total, the percent and the milestone
        // achievements, while the continent counts match against the full visitedCodes set.
        val visitedTrackable = visitedCodes.intersect(trackableCodes)

        // Per-continent breakdown in continent order, excluding Antarctica.
        val continentStats = Continents.ordered
            .filter { it != "Antarctica" }
            .map { continent ->
                val inContinent = catalog.byContinent[continent].orEmpty()
                ContinentStat(
                    name = continent,
                    visited = inContinent.count { it.code in visitedCodes },
                    total = inContinent.size
                )
            }

        // Year comparison based on visit dates.
        val today = LocalDate.now()
        val thisYear = today.year
        // Counts distinct countries rather than visits, so two trips to one country in a year
        // count once; today is read once per emission, so a new year only shows after the next
        // emission.
        fun countriesVisitedInYear(year: Int): Int = visits
            .filter { LocalDate.ofEpochDay(it.dateEpochDay).year == year }
            .map { it.countryCode }.toSet().size

        // Ratings.
        val ratings = statuses.mapNotNull { s ->
            val r = s.rating ?: return@mapNotNull null
            // Ratings whose code is missing from the catalog are dropped, so they affect neither
            // the average nor best and worst.
            val country = catalog[s.countryCode] ?: return@mapNotNull null
            RatedCountry(country, r)
        }
        val avgRating = if (ratings.isEmpty()) null else ratings.map { it.rating }.average()
        // On equal ratings, maxByOrNull and minByOrNull return the first match in statuses order.
        val best = ratings.maxByOrNull { it.rating }
        val worst = ratings.minByOrNull { it.rating }

        // On a tie, the first code counted in visits order wins; if that code is not in the
        // catalog the result is null rather than the next candidate.
        val mostVisited = visits.groupingBy { it.countryCode }.eachCount().maxByOrNull { it.value }
            ?.let { (code, n) -> catalog[code]?.let { VisitCountry(it, n) } }

        // Average visits per year, based on the span of visit years.
        val visitYears = visits.map { LocalDate.ofEpochDay(it.dateEpochDay).year }
        val avgVisitsPerYear = if (visitYears.isEmpty()) null else {
            // The span includes both end years and any empty years between them, so six visits
            // spread over three consecutive years give a span of 3 and an average of 2.0.
            val span = (visitYears.max() - visitYears.min() + 1).coerceAtLeast(1)
            visits.size.toDouble() / span
        }

        // Visits are sorted newest first before grouping, and groupBy keeps that order inside each
        // year; visits whose country is not in the catalog are dropped.
        val timeline = visits.sortedByDescending { it.dateEpochDay }.mapNotNull { v ->
            val country = catalog[v.countryCode] ?: return@mapNotNull null
            TimelineEntry(country, v.dateEpochDay, v.note)
        }.groupBy { LocalDate.ofEpochDay(it.epochDay).year }.map { (year, entries) ->
            YearGroup(year, entries)
        }.sortedByDescending { it.year }

        // A continent with no countries never counts as complete, so one empty continent blocks
        // Continent collector.
        val completedContinents = continentStats.count { it.total > 0 && it.visited == it.total }
        val achievements = listOf(
            Achievement("First stamp", "Visit your first country", visitedTrackable.size >= 1),
            Achievement("Explorer", "Visit 10 countries", visitedTrackable.size >= 10),
            Achievement("Globetrotter", "Visit 25 countries", visitedTrackable.size >= 25),
            Achievement("World wanderer", "Visit 50 countries", visitedTrackable.size >= 50),
            Achievement("Century club", "Visit 100 countries", visitedTrackable.size >= 100),
            Achievement(
                "Continent collector",
                "Complete every continent",
                completedContinents == continentStats.size
            )
        )

        // Percent is visited over trackable times 100, so 20 of 200 gives 10.0;
        // totalPlannedDestinations adds the plan list size to the planned-status count.
        StatsUiState(
            visited = visitedTrackable.size,
            planned = plannedCodes.size,
            wishlist = wishlistCodes.size,
            total = trackable.size,
            percent =
                if (trackable.isEmpty()) 0f
                else visitedTrackable.size * 100f / trackable.size,
            continents = continentStats,
            visitedThisYear = countriesVisitedInYear(thisYear),
            visitedLastYear = countriesVisitedInYear(thisYear - 1),
            averageRating = avgRating,
            highestRated = best,
            lowestRated = worst,
            mostVisited = mostVisited,
            averageTripsPerYear = avgVisitsPerYear,
            totalPlannedDestinations = plans.size + plannedCodes.size,
            favorites = statuses.filter { it.favorite }
                .mapNotNull { catalog[it.countryCode] },
            timeline = timeline,
            achievements = achievements
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StatsUiState())
}
