/*
 * Launches MainActivity under Robolectric with native graphics so the window can be copied to
 * pixels, waits until the Map screen has loaded, saves a PNG of it, then clicks each bottom tab in
 * turn. After each click it checks for one text that only the newly opened screen shows.
 */
package com.mivatix.tracker

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** Job 1: the app starts on the Map tab, and each of the four tabs opens its screen. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnMapAndOpensEachTab() {
        // Capturing only after the Map's "Not visited" text appears keeps the screenshot from
        // showing an earlier, unloaded frame.
        rule.waitFor { rule.shows("Not visited") }
        // The folder must exist first, since opening an output stream on a file in a missing
        // directory throws.
        File("target/screenshots").mkdirs()
        File("target/screenshots/start.png").outputStream().use { rule.screen().compress(Bitmap.CompressFormat.PNG, 100, it) }

        rule.onNodeWithText("Plans").performClick()
        rule.onNodeWithText("No trips planned yet", substring = true).assertExists()
        rule.onNodeWithText("Stats").performClick()
        rule.onNodeWithText("By continent").assertExists()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Export data").assertExists()
        // Going back to Map last checks that a tab still opens after the others were visited.
        rule.onNodeWithText("Map").performClick()
        rule.onNodeWithText("Search country, continent, or status").assertExists()
    }
}
