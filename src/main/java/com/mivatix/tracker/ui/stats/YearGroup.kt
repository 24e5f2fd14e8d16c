package com.mivatix.tracker.ui.stats

/** The timeline entries of one year, newest first. */
data class YearGroup(val year: Int, val entries: List<TimelineEntry>)
