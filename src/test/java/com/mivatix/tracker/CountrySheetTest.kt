/*
 * Drives the whole country sheet through MainActivity. It searches for Brazil and opens its sheet,
 * then changes and clears the status, logs a visit, adds and deletes a note, and saves a rating,
 * tag and favourite. After each step it checks both the text on screen and the rows read back from
 * the database. Later steps rely on earlier ones: the visit added after Clear status is what makes
 * the country visited again.
 */
package com.mivatix.tracker

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.ui.common.formatEpochDay
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 4 to 7: the country sheet's status, visits, notes and trip record, back from the database. */
@RunWith(AndroidJUnit4::class)
class CountrySheetTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Returns null both when there is no status row and when there is more than one.
     */
    private fun status() = rule.stored { countryStatusDao().getAll().singleOrNull() }

    @Test
    fun sheetChangesStatusLogsVisitsAndNotesAndSavesTheTripRecord() {
        rule.onNode(hasSetTextAction()).performTextInput("Brazil")
        // After typing, the search field itself contains "Brazil", so excluding nodes with a
        // set-text action leaves only the search result.
        val result = hasText("Brazil") and !hasSetTextAction()
        rule.waitFor { rule.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(result).performClick()
        rule.waitFor { rule.shows("Trip record") }
        // Drag the half-open sheet up, as a person would, to reach its lower part.
        rule.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Expand)

        rule.onNode(chip("Visited")).performClick()
        // Choosing Visited logs a visit for today, so the sheet's first-visit line shows today's
        // date.
        rule.waitFor { rule.shows("First visit: ${formatEpochDay(LocalDate.now().toEpochDay())}") }
        assertEquals(CountryStatus.VISITED, status()?.status)
        rule.onNode(chip("Planned")).performClick()
        rule.waitFor { status()?.status == CountryStatus.PLANNED }
        rule.onNodeWithText("Clear status").performClick()
        // Clearing the status removes the status row and the country's visits as well.
        rule.waitFor { status() == null && rule.stored { visitDao().getAll() }.isEmpty() }

        rule.onNodeWithText("Add visit").performScrollTo().performClick()
        // The eight digits are read as month, day, year: 02 10 2024 becomes 10 February 2024, as
        // the epoch-day check below expects.
        rule.onNodeWithText("Date").performTextReplacement("02102024")
        rule.onNodeWithText("Visit note").performTextInput("Carnival")
        rule.onNodeWithText("Add").performClick()
        rule.waitFor { rule.shows("Carnival") }
        val carnival = LocalDate.of(2024, 2, 10).toEpochDay()
        assertEquals(listOf(carnival to "Carnival"), rule.stored { visitDao().getAll() }.map { it.dateEpochDay to it.note })
        // Logging a visit after the clear has set the status back to Visited.
        assertEquals(CountryStatus.VISITED, status()?.status)

        rule.onNodeWithText("New note").performScrollTo().performTextInput("Try the feijoada")
        rule.onNodeWithText("Add note").performScrollTo().performClick()
        rule.waitFor { rule.stored { noteDao().getAll() }.map { it.content } == listOf("Try the feijoada") }
        rule.onNodeWithText("Try the feijoada").assertExists()

        rule.onNodeWithContentDescription("Rate 4").performScrollTo().performClick()
        rule.onNode(chip("Family")).performScrollTo().performClick()
        rule.onNodeWithText("Favourite").performScrollTo().performClick()
        rule.onNodeWithText("Save trip record").performScrollTo().performClick()
        rule.waitFor { status()?.favorite == true }
        // Compares the whole entity, so every field not named here must hold its constructor
        // default.
        assertEquals(CountryStatusEntity("BRA", CountryStatus.VISITED, rating = 4, tags = "Family", favorite = true), status())

        rule.onNodeWithContentDescription("Delete note").performScrollTo().performClick()
        rule.waitFor { rule.stored { noteDao().getAll() }.isEmpty() }
    }
}
