package com.mivatix.tracker.data.local

import kotlinx.serialization.Serializable

/**
 * Serialized by property name, so renaming a field changes the stored form; id 0 and an empty note
 * are the defaults when omitted.
 */
@Serializable
data class VisitEntity(
    val id: Long = 0,
    val countryCode: String,
    val dateEpochDay: Long,
    val note: String = "",
)
