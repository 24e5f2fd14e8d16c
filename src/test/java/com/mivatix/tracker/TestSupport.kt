package com.mivatix.tracker

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.mivatix.tracker.data.local.TravelDatabase
import com.mivatix.tracker.di.AppModule
import com.mivatix.tracker.ui.map.MapViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The Map tab's own view model, as `hiltViewModel()` hands it to the screen. */
fun AppRule.mapViewModel(): MapViewModel = ViewModelProvider(activity)[MapViewModel::class.java]

/** Reads what the app stored, through a second handle on its database file. */
fun <T> AppRule.stored(read: suspend TravelDatabase.() -> T): T {
    val db = AppModule.provideDatabase(activity.applicationContext)
    // Closed in finally so the handle is released even when the read throws.
    return try { runBlocking { db.read() } } finally { db.close() }
}

/**
 * onAllNodes does not throw on zero or several matches, so this gives a plain yes or no.
 */
fun AppRule.shows(text: String, substring: Boolean = false): Boolean =
    onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

/** Waits while letting the main looper run, where the view models' coroutines resume. */
fun AppRule.waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { waitForIdle(); condition() }

/** A filter chip (selectable) with this label, not a text that merely reads the same. */
fun chip(label: String): SemanticsMatcher =
    hasText(label) and SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Selected)

/** The activity's window as a person sees it (needs native graphics). */
fun AppRule.screen(): Bitmap {
    waitForIdle()
    val window = activity.window
    // The bitmap matches the decor view, so the screen must already be laid out.
    val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
    // PixelCopy finishes on the main looper, and the callback does nothing.
    PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
    // Running the looper here lets the copy finish before the bitmap is returned.
    shadowOf(Looper.getMainLooper()).idle()
    return bitmap
}
