/*
 * One search hit: a country, its status and a rating that may be null.
 */
package com.mivatix.tracker.ui.map

import com.mivatix.tracker.data.model.Country
import com.mivatix.tracker.data.model.CountryStatus

data class SearchResult(
    val country: Country,
    val status: CountryStatus,
    val rating: Int?,
)
