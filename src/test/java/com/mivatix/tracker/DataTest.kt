/*
 * Calls the repository, backup manager and settings store directly, on the app's own Room database
 * and DataStore. Each suspend call runs under runBlocking, and the test then reads the DAOs to
 * check what was stored. JUnit makes a fresh instance per test, so each test gets its own database
 * handle from AppModule, which is closed after it.
 */
package com.mivatix.tracker

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mivatix.tracker.data.CountryCatalog
import com.mivatix.tracker.data.SettingsRepository
import com.mivatix.tracker.data.backup.BackupManager
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.model.Continents
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.model.ThemeMode
import com.mivatix.tracker.data.repository.TravelRepository
import com.mivatix.tracker.di.AppModule
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The repository, backup and settings rules, on the app's own Room database and DataStore. */
@RunWith(AndroidJUnit4::class)
class DataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = AppModule.provideDatabase(context)
    private val catalog = CountryCatalog(context)
    private val repository = TravelRepository(db, catalog)
    private val backup = BackupManager(db)

    @After
    fun closeDb() = db.close()

    @Test
    fun visitedAddsOneVisitForTodayOnlyWhenThereIsNoneAndKeepsTheRecord() = runBlocking {
        repository.updateState(CountryStatusEntity("FRA", CountryStatus.WISHLIST, rating = 4, favorite = true))
        repository.setStatus("FRA", CountryStatus.VISITED)
        repository.setStatus("FRA", CountryStatus.VISITED)
        assertEquals(listOf(LocalDate.now().toEpochDay()), db.visitDao().getAll().map { it.dateEpochDay })
        assertEquals(
            CountryStatusEntity("FRA", CountryStatus.VISITED, rating = 4, favorite = true),
            db.countryStatusDao().getAll().single(),
        )

        // Here a visit exists before Visited is set, so no visit for today is added and only
        // "Sakura" is listed.
        repository.addVisit("JPN", LocalDate.of(2023, 4, 1), "Sakura")
        repository.setStatus("JPN", CountryStatus.VISITED)
        assertEquals(listOf("Sakura"), repository.countryDetails("JPN").first()!!.visits.map { it.note })

        // Clearing France removes its status row and its visits, while Japan's visit stays.
        repository.clearStatus("FRA")
        assertNull(db.countryStatusDao().getAll().find { it.countryCode == "FRA" })
        assertTrue(db.visitDao().getAll().all { it.countryCode == "JPN" })
    }

    @Test
    fun addVisitMarksTheCountryVisitedAndNotesComeNewestFirst() = runBlocking {
        // Adding a visit turns a Planned country into Visited. firstVisit is the date of that
        // visit, and notes come back newest first.
        repository.setStatus("PER", CountryStatus.PLANNED)
        repository.addVisit("PER", LocalDate.of(2022, 7, 9), "Machu Picchu")
        repository.addNote("PER", "first")
        repository.addNote("PER", "second")
        val details = repository.countryDetails("PER").first()!!
        assertEquals(CountryStatus.VISITED, details.state.status)
        assertEquals(LocalDate.of(2022, 7, 9).toEpochDay(), details.firstVisit)
        assertEquals(listOf("second", "first"), details.notes.map { it.content })
    }

    @Test
    fun backupRoundTripsAllTablesAndMalformedTextLeavesDataUntouched() = runBlocking {
        repository.updateState(CountryStatusEntity("ITA", CountryStatus.VISITED, rating = 5, tags = "Family,Solo"))
        repository.addVisit("ITA", LocalDate.of(2024, 5, 1), "Rome")
        repository.upsertPlan(PlanEntity(countryCode = "NZL", month = 3, year = 2027, priority = 1, budget = 2500.0))
        repository.addNote("ITA", "Gelato")
        // Rows of all four tables, so before and after are compared as a whole.
        suspend fun everything() = listOf(
            db.countryStatusDao().getAll(), db.visitDao().getAll(), db.planDao().getAll(), db.noteDao().getAll(),
        )
        val before = everything()
        val json = backup.exportJson()

        backup.clearAll()
        assertTrue(everything().all { it.isEmpty() })

        // Importing the exported text into the emptied tables must give back the same rows.
        backup.importJson(json)
        assertEquals(before, everything())

        // assertThrows takes a plain lambda, hence the inner runBlocking. A truncated document
        // must throw SerializationException and leave the rows as they were, so a failed import
        // keeps none of its writes.
        assertThrows(SerializationException::class.java) { runBlocking { backup.importJson("{\"statuses\": [") } }
        assertEquals(before, everything())
    }

    @Test
    fun savedThemeModeReadsBack() = runBlocking {
        val settings = SettingsRepository(context)
        settings.setThemeMode(ThemeMode.LIGHT)
        settings.setDynamicColor(false)
        assertEquals(SettingsRepository.Prefs(ThemeMode.LIGHT, false), settings.preferences.first())
        // Sets the store back to SYSTEM with dynamic colour on, so the values written above don't
        // stay in the DataStore.
        settings.setThemeMode(ThemeMode.SYSTEM)
        settings.setDynamicColor(true)
    }

    @Test
    fun catalogListsRealCountriesByContinent() {
        // catalog[...] looks a country up by its code. getValue below throws if there is no
        // Antarctica group, so the test also requires one. trackable must hold every country
        // except Antarctica's.
        assertEquals("Europe", catalog["DEU"]?.continent)
        assertTrue(Continents.ordered.containsAll(catalog.byContinent.keys))
        assertTrue(catalog.trackable.none { it.continent == "Antarctica" })
        assertEquals(catalog.countries.size - catalog.byContinent.getValue("Antarctica").size, catalog.trackable.size)
    }
}
