package com.mivatix.tracker.ui.stats

import com.mivatix.tracker.data.model.Country

/** A country with its number of logged visits, for the most visited stat. */
data class VisitCountry(val country: Country, val count: Int)
