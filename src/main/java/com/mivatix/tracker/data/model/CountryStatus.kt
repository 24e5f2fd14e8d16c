/*
 * Names four states a country can take, from not visited to wishlist.
 */
package com.mivatix.tracker.data.model

enum class CountryStatus {
    NOT_VISITED,
    PLANNED,
    VISITED,
    WISHLIST,
}
