package com.mivatix.tracker.ui.stats

/** Per-continent coverage: visited countries out of the continent's total. */
data class ContinentStat(val name: String, val visited: Int, val total: Int) {
    /**
     * Guards an empty continent so the ratio never divides by zero; 3 of 12 gives 0.25.
     */
    val fraction: Float get() = if (total == 0) 0f else visited.toFloat() / total
}
