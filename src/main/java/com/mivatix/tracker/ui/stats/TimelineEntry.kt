package com.mivatix.tracker.ui.stats

import com.mivatix.tracker.data.model.Country

/** One logged visit on the timeline. */
data class TimelineEntry(val country: Country, val epochDay: Long, val note: String)
