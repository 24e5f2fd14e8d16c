package com.mivatix.tracker.data.backup

import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.NoteEntity
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.local.VisitEntity
import kotlinx.serialization.Serializable

/**
 * Serializable snapshot of all persisted user data.
 */
@Serializable
data class BackupData(
    val version: Int = 1,
    val exportedAtMillis: Long,
    val statuses: List<CountryStatusEntity>,
    val visits: List<VisitEntity>,
    val plans: List<PlanEntity>,
    val notes: List<NoteEntity>
)
