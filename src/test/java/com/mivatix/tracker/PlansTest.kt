/*
 * Walks a plan through the Plans tab: adds it from the dialog, reads its summary line, edits its
 * budget, and deletes it until the empty message comes back. Along the way it checks when Save is
 * enabled.
 */
package com.mivatix.tracker

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.ui.common.monthName
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 8: plans are added, listed, edited and deleted; Save waits for a country and a full year. */
@RunWith(AndroidJUnit4::class)
class PlansTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun addEditAndDeleteAPlan() {
        rule.onNodeWithText("Plans").performClick()
        rule.onNodeWithText("No trips planned yet", substring = true).assertExists()

        rule.onNodeWithContentDescription("Plan trip").performClick()
        // Save stays disabled until a country is picked. The year field already holds a full year,
        // so picking Japan is enough to enable it.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("Destination country").performTextInput("Jap")
        rule.onNodeWithText("Japan", substring = true).performClick()
        rule.onNodeWithText("Save").assertIsEnabled()
        // A two-digit year turns Save off again until four digits are typed.
        rule.onNodeWithText("Year").performTextReplacement("27")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("Year").performTextReplacement("2027")
        rule.onNodeWithText("High").performClick()
        rule.onNodeWithText("Budget (optional)").performTextInput("1500")
        rule.onNodeWithText("Save").performClick()

        // The month is never changed, so the plan keeps the current month.
        val month = monthName(LocalDate.now().monthValue)
        // A budget of 1500 is shown with grouping and no decimals, while 2000.5 below shows as
        // "2,000.50".
        rule.waitFor { rule.shows("$month 2027 · High priority · 1,500") }
        // The list label has two spaces between the flag and the name.
        rule.onNodeWithText("🇯🇵  Japan").assertExists()

        rule.onNodeWithText("🇯🇵  Japan").performClick()
        rule.onNodeWithText("Edit plan").assertExists()
        rule.onNodeWithText("Budget (optional)").performTextReplacement("2000.5")
        rule.onNodeWithText("Save").performClick()
        rule.waitFor { rule.shows("$month 2027 · High priority · 2,000.50") }

        rule.onNodeWithContentDescription("Delete").performClick()
        rule.waitFor { rule.shows("No trips planned yet", substring = true) }
    }
}
