package com.mivatix.tracker

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 1: the app starts on the Map tab, and each of the four tabs opens its screen. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnMapAndOpensEachTab() {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Not visited")).fetchSemanticsNodes().isNotEmpty() }
        saveScreen(File("target/screenshots/start.png"))

        rule.onNodeWithText("Plans").performClick()
        rule.onNodeWithText("No trips planned yet", substring = true).assertExists()
        rule.onNodeWithText("Stats").performClick()
        rule.onNodeWithText("By continent").assertExists()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Export data").assertExists()
        rule.onNodeWithText("Map").performClick()
        rule.onNodeWithText("Search country, continent, or status").assertExists()
    }

    /** Copies the activity's window into a PNG, as a person would see the screen. */
    private fun saveScreen(file: File) {
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(rule.activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
