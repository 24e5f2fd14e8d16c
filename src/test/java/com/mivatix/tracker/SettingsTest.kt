/*
 * Checks the Settings screen end to end on MainActivity. Picking Dark is read back from the
 * DataStore and also seen in a rendered pixel. Export, reset and import go through file pickers
 * that the test answers itself through Robolectric's activity shadow. Each answerPicker call must
 * follow its button click, since it takes the activity request that click started.
 */
package com.mivatix.tracker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.model.ThemeMode
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs 10 to 12: appearance, backup through the system file pickers, and reset. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun darkModeIsStoredAndApplied() {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Dark").performClick()
        // runBlocking reads the current preferences on each poll until the stored mode is DARK.
        rule.waitFor { runBlocking { rule.activity.settings.preferences.first() }.themeMode == ThemeMode.DARK }

        val screen = rule.screen()
        // The screen's background, right of the settings column.
        val background = screen.getPixel(screen.width - 2, screen.height / 2)
        // Luminance under 0.2 shows that the dark scheme has reached the drawn screen, not only
        // the store.
        assertTrue(Color.luminance(background) < 0.2f)

        // Goes back to System, so the stored mode doesn't stay Dark.
        rule.onNodeWithText("System").performClick()
        rule.waitFor { runBlocking { rule.activity.settings.preferences.first() }.themeMode == ThemeMode.SYSTEM }
    }

    @Test
    fun exportImportAndResetShowTheirMessages() {
        // Sets the status through the view model, then waits for it in the database before
        // anything is exported.
        rule.mapViewModel().setStatus("PER", CountryStatus.WISHLIST)
        val saved = listOf(CountryStatusEntity("PER", CountryStatus.WISHLIST))
        rule.waitFor { rule.stored { countryStatusDao().getAll() } == saved }
        rule.onNodeWithText("Settings").performClick()
        val dir = rule.activity.cacheDir
        val backup = File(dir, "backup.json")

        rule.onNodeWithText("Export data").performClick()
        answerPicker(backup)
        shownThenGone("Data exported ✓")
        // The exported file must contain the country code as a JSON string.
        assertTrue(backup.readText().contains("\"PER\""))

        rule.onNodeWithText("Reset all progress").performScrollTo().performClick()
        // filterToOne fails unless exactly one clickable node reads "Reset". Clicking it performs
        // the reset, as the message below shows.
        rule.onAllNodesWithText("Reset").filterToOne(hasClickAction()).performClick()
        shownThenGone("All progress has been reset")
        assertEquals(emptyList<CountryStatusEntity>(), rule.stored { countryStatusDao().getAll() })

        rule.onNodeWithText("Import data").performScrollTo().performClick()
        answerPicker(backup)
        shownThenGone("Data imported ✓")
        assertEquals(saved, rule.stored { countryStatusDao().getAll() })

        // For malformed text, the import must report failure and leave the restored row unchanged.
        val broken = File(dir, "broken.json").apply { writeText("{ not a backup") }
        rule.onNodeWithText("Import data").performClick()
        answerPicker(broken)
        rule.waitFor(20_000) { rule.shows("Import failed", substring = true) }
        assertEquals(saved, rule.stored { countryStatusDao().getAll() })
    }

    /** Waits for the snackbar [message], then for it to go, so it covers no button. */
    private fun shownThenGone(message: String) {
        rule.waitFor(20_000) { rule.shows(message) }
        rule.waitFor(20_000) { !rule.shows(message) }
    }

    /** Answers the file picker that the screen started, as the system would, with [file]. */
    private fun answerPicker(file: File) {
        // Waits for idle first, so the click's launch has happened before the pending request is
        // taken.
        rule.waitForIdle()
        val activity = shadowOf(rule.activity)
        // Takes the request that the screen launched for the picker.
        val request = activity.nextStartedActivityForResult
        // Delivers RESULT_OK with a file URI, which acts as the user choosing that file.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Waits for idle again, so the result has reached the screen before the caller waits for
        // its message.
        rule.waitForIdle()
    }
}
