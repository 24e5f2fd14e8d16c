package com.mivatix.tracker.data

import android.content.Context
import com.mivatix.tracker.data.model.Country
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Every country the app knows, read once from `assets/countries.json` and sorted by name.
 */
@Singleton
class CountryCatalog @Inject constructor(
    @ApplicationContext context: Context,
) {
    val countries: List<Country> = context.assets.open("countries.json").bufferedReader().use {
        Json.decodeFromString<List<Country>>(it.readText())
    }.sortedBy { it.name }

    /** The countries that count toward totals: all but Antarctica. */
    val trackable: List<Country> = countries.filter { it.continent != "Antarctica" }

    val byContinent: Map<String, List<Country>> = countries.groupBy { it.continent }

    private val byCode: Map<String, Country> = countries.associateBy { it.code }

    operator fun get(code: String): Country? = byCode[code]
}
