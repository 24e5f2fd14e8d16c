package com.mivatix.tracker.map

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** JSON-описание одной страны карты. */
@Serializable
internal data class MapCountryDto(
    @SerialName("a3") val code: String,
    val polys: List<List<Float>>,
)
