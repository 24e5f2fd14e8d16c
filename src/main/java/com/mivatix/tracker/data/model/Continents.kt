/*
 * Holds seven continent names as one fixed, ordered list.
 */
package com.mivatix.tracker.data.model

object Continents {
    val ordered: List<String> = listOf(
        "Europe",
        "Asia",
        "Africa",
        "North America",
        "South America",
        "Oceania",
        "Antarctica",
    )
}
