/*
 * Groups one country's status, visits and notes, and derives parsed tags and the earliest visit
 * day from them.
 */
package com.mivatix.tracker.data.repository

import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.NoteEntity
import com.mivatix.tracker.data.local.VisitEntity
import com.mivatix.tracker.data.model.Country

data class CountryDetails(
    val country: Country,
    val state: CountryStatusEntity,
    val visits: List<VisitEntity>,
    val notes: List<NoteEntity>,
) {
    /**
     * Splits on commas, trims, drops blanks: "a, ,b" gives [a, b].
     */
    val tagList: List<String>
        get() = state.tags.split(',').map(String::trim).filter(String::isNotEmpty)

    /**
     * Null when there are no visits.
     */
    val firstVisit: Long?
        get() = visits.minOfOrNull { it.dateEpochDay }
}
