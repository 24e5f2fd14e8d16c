package com.mivatix.tracker.ui.stats

import com.mivatix.tracker.data.model.Country

/** A country paired with its numeric rating, for the highest/lowest rated stats. */
data class RatedCountry(val country: Country, val rating: Int)
