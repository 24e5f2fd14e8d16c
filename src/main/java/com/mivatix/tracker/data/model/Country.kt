/*
 * Describes a country whose two codes are serialized under the keys a3 and a2, and derives a flag
 * emoji from the two-letter code.
 */
package com.mivatix.tracker.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * For iso2 "fr", F and R become U+1F1EB and U+1F1F7; characters outside A to Z are dropped.
 */
@Serializable
data class Country(
    @SerialName("a3") val code: String,
    @SerialName("a2") val iso2: String,
    val name: String,
    val continent: String,
) {
    // Each letter maps to its Unicode regional indicator symbol.
    val flagEmoji: String
        get() = iso2.uppercase()
            .filter { it in 'A'..'Z' }
            .map { char -> String(Character.toChars(0x1F1E6 + (char.code - 'A'.code))) }
            .joinToString("")
}
