/*
 * Stores visits, ratings, statuses and a plan through its own TravelRepository before the Stats
 * tab opens, then checks each figure that the screen derives from them. A second test opens Stats
 * on an empty database and checks the zero and no-rating cases. assertShown scrolls the list so
 * rows below the fold are composed before being asserted.
 */
package com.mivatix.tracker

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.data.CountryCatalog
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.repository.TravelRepository
import com.mivatix.tracker.di.AppModule
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 9: the Stats tab shows figures that match the recorded trips. */
@RunWith(AndroidJUnit4::class)
class StatsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy because rule.activity is only available once the rule has launched the activity; this
     * count is the denominator of the "of N countries" line and the percentage.
     */
    private val trackable by lazy { CountryCatalog(rule.activity).trackable.size }

    private fun assertShown(matcher: SemanticsMatcher) {
        // performScrollToNode fails when no child of the scrollable node matches, so a missing row
        // fails here too.
        rule.onNode(hasScrollAction()).performScrollToNode(matcher)
        rule.onNode(matcher).assertExists()
    }

    /**
     * Both texts must sit on the same node, so a value is tied to its own label rather than found
     * anywhere on screen.
     */
    private fun row(label: String, value: String) = hasText(label) and hasText(value)

    @Test
    fun statsMatchTheRecordedTrips() {
        // Stored before the Stats tab first opens, so its view model reads them from the start.
        val db = AppModule.provideDatabase(rule.activity)
        val repository = TravelRepository(db, CountryCatalog(rule.activity))
        // Dates are built from the current year so the "This year" and "Last year" counts hold
        // whenever the test runs.
        val year = LocalDate.now().year
        runBlocking {
            repository.addVisit("FRA", LocalDate.of(year, 1, 2))
            repository.addVisit("FRA", LocalDate.of(year - 1, 5, 1), "Paris")
            repository.addVisit("JPN", LocalDate.of(year - 1, 3, 1))
            // first throws if the earlier addVisit left no stored row for the code.
            repository.updateState(db.countryStatusDao().getAll().first { it.countryCode == "FRA" }.copy(rating = 5, favorite = true))
            repository.updateState(db.countryStatusDao().getAll().first { it.countryCode == "JPN" }.copy(rating = 2))
            repository.setStatus("ITA", CountryStatus.PLANNED)
            repository.setStatus("PER", CountryStatus.WISHLIST)
            repository.upsertPlan(PlanEntity(countryCode = "ITA", month = 6, year = year + 1))
        }
        // This handle is closed before the UI opens the database through its own.
        db.close()

        rule.onNodeWithText("Stats").performClick()
        // The summary line is awaited before checking the rows.
        rule.waitFor { rule.shows("2 of $trackable countries") }
        assertShown(row("Visited", "2"))
        assertShown(row("Planned", "1"))
        assertShown(row("Wishlist", "1"))
        // Two visited countries give 200 / trackable; with 195 trackable that is 1.0256, formatted
        // as "1.0%".
        assertShown(hasText("%.1f%%".format(200f / trackable)))
        // This year has only the January FRA visit; last year has FRA in May and JPN in March.
        assertShown(row("This year", "1"))
        assertShown(row("Last year", "2"))
        // The rated countries give (5 + 2) / 2 = 3.5.
        assertShown(row("Average rating", "3.5"))
        assertShown(row("Highest rated", "🇫🇷 France (5★)"))
        assertShown(row("Lowest rated", "🇯🇵 Japan (2★)"))
        assertShown(row("Most visited", "🇫🇷 France (2 visits)"))
        // Three visits spread over two calendar years give 3 / 2 = 1.5.
        assertShown(row("Average trips a year", "1.5"))
        assertShown(row("Planned destinations", "2"))
        // "Paris" is the text passed with last year's FRA visit.
        assertShown(hasText("Paris"))
        assertShown(row("First stamp", "Unlocked"))
        assertShown(row("Explorer", "Locked"))
    }

    @Test
    fun emptyDatabaseShowsZerosAndNoRating() {
        rule.onNodeWithText("Stats").performClick()
        // Nothing is seeded, so every count starts from the empty database.
        rule.waitFor { rule.shows("0 of $trackable countries") }
        // 0 / trackable formats as "0.0%".
        assertShown(hasText("0.0%"))
        assertShown(row("Visited", "0"))
        // With no rated country a text appears instead of a number.
        assertShown(row("Average rating", "No ratings yet"))
        assertShown(row("First stamp", "Locked"))
    }
}
