package com.mivatix.tracker.map

import kotlinx.serialization.Serializable

/** Корневой объект JSON-файла карты. */
@Serializable
internal data class MapFile(
    val w: Float,
    val h: Float,
    val countries: List<MapCountryDto>,
)
