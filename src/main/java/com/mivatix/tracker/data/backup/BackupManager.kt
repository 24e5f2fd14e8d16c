/*
 * Saves the four travel tables as one pretty-printed JSON snapshot and restores them from such
 * text, replacing the stored rows. Import decodes first, then clears and reinserts each table.
 */
package com.mivatix.tracker.data.backup

import com.mivatix.tracker.data.local.TravelDatabase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

@Singleton
class BackupManager @Inject constructor(
    private val db: TravelDatabase
) {
    /**
     * With ignoreUnknownKeys, import accepts backups that contain fields BackupData lacks.
     */
    private val json = Json { prettyPrint = true; ignoreUnknownKeys = true; encodeDefaults = true }

    suspend fun exportJson(): String = withContext(Dispatchers.IO) {
        val data = BackupData(
            exportedAtMillis = System.currentTimeMillis(),
            statuses = db.countryStatusDao().getAll(),
            visits = db.visitDao().getAll(),
            plans = db.planDao().getAll(),
            notes = db.noteDao().getAll(),
        )
        json.encodeToString(BackupData.serializer(), data)
    }

    suspend fun importJson(text: String): Unit = withContext(Dispatchers.IO) {
        // Decoding runs before clearAll, so malformed text throws before any stored row is
        // deleted.
        val data = json.decodeFromString(BackupData.serializer(), text)
        clearAll()
        db.countryStatusDao().insertAll(data.statuses)
        db.visitDao().insertAll(data.visits)
        db.planDao().insertAll(data.plans)
        db.noteDao().insertAll(data.notes)
    }

    /**
     * Also callable on its own to wipe all four tables.
     */
    suspend fun clearAll(): Unit = withContext(Dispatchers.IO) {
        db.countryStatusDao().clear()
        db.visitDao().clear()
        db.planDao().clear()
        db.noteDao().clear()
    }
}
