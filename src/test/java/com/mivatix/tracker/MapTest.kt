/*
 * Runs MainActivity with native graphics so the map is actually drawn. The tap test rebuilds the
 * map's screen position from the laid-out search field and navigation bar, then taps a grid point
 * inside Brazil. The search test sets up statuses through the view model, then mixes typed text,
 * filter chips and direct writes to the filters state.
 */
package com.mivatix.tracker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.model.CountryStatus
import kotlin.math.min
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Jobs 2 and 3: the world map's hit test, and the search with its filters. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun tapOnACountrySelectsItAndOpensItsSheet() {
        val vm = rule.mapViewModel()
        rule.waitFor { vm.worldMap.value != null }
        rule.waitForIdle()
        // The canvas fills the screen between the top of the content (12 dp above the search
        // field) and the navigation bar, and centres the 1000 x 500 map in it.
        val field = rule.onNode(hasSetTextAction()).fetchSemanticsNode().boundsInRoot
        // The node with SelectableGroup semantics is taken as the navigation bar; its top is the
        // canvas bottom.
        val bar = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.SelectableGroup))
            .fetchSemanticsNode().boundsInRoot
        // Converts 12 dp to pixels with the test density.
        val top = field.top - 12 * rule.density.density
        val width = rule.onRoot().fetchSemanticsNode().boundsInRoot.width
        val height = bar.top - top
        // Scale that fits the map while keeping its 2:1 aspect. For example, a width of 1080 and a
        // height of 1800 give k = min(1.08, 3.6) = 1.08. The map is then 1080 x 540, offset 0
        // across and 630 down, so the Brazil point lands 393.12 across and top + 934.56 down.
        val k = min(width / 1000f, height / 500f)
        // (364, 282) lies well inside Brazil on the map's grid.
        val brazil = Offset((width - 1000 * k) / 2 + 364 * k, top + (height - 500 * k) / 2 + 282 * k)

        rule.onRoot().performTouchInput { click(brazil) }

        rule.waitFor { rule.shows("Trip record") }
        assertEquals("BRA", vm.selectedCode.value)
        rule.onNodeWithText("Brazil").assertExists()
    }

    @Test
    fun searchMatchesNameOrContinentAndHonoursEveryFilter() {
        val vm = rule.mapViewModel()
        fun results() = vm.searchResults.value.map { it.country.name }
        vm.saveState(CountryStatusEntity("FRA", CountryStatus.VISITED, rating = 5))
        vm.saveState(CountryStatusEntity("ESP", CountryStatus.PLANNED, rating = 3))
        vm.saveState(CountryStatusEntity("ITA", CountryStatus.WISHLIST))

        val search = rule.onNode(hasSetTextAction())
        search.performTextInput("ger")
        // The typed text matches anywhere in a name, ignoring case, and results come in
        // alphabetical order.
        rule.waitFor { results() == listOf("Algeria", "Germany", "Niger", "Nigeria") }
        rule.onNodeWithText("Algeria").assertExists()
        rule.onNode(chip("Europe")).performClick()
        rule.waitFor { results() == listOf("Germany") }

        // Europe stays selected after the text is cleared. With Visited and Planned selected,
        // Italy (wishlist) drops out.
        search.performTextReplacement("")
        rule.onNode(chip("Visited")).performClick()
        rule.onNode(chip("Planned")).performClick()
        rule.waitFor { results() == listOf("France", "Spain") }
        // minRating is written to the state directly, and Spain's 3 falls below 4.
        vm.filters.value = vm.filters.value.copy(minRating = 4)
        rule.waitFor { results() == listOf("France") }

        // The second click turns Europe off again, and the filters return to no status and no
        // minimum rating. The lowercase "oceania" can then match the continent name.
        rule.onNode(chip("Europe")).performClick()
        vm.filters.value = vm.filters.value.copy(statuses = emptySet(), minRating = 0)
        search.performTextReplacement("oceania")
        rule.waitFor { results().size > 10 }
        assertEquals(setOf("Oceania"), vm.searchResults.value.map { it.country.continent }.toSet())
        assertEquals(results().sorted(), results())
    }
}
