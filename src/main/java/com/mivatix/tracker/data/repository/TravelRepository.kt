/*
 * Wraps the four DAOs of TravelDatabase and the country catalog behind observable Flows for reads
 * and suspend functions for writes. Status and visits are kept linked: setting VISITED makes sure
 * at least one visit exists, logging a visit promotes the status to VISITED, and clearing a status
 * deletes its visits. Writes that depend on the stored status read it by taking the first emission
 * of the observe flow, falling back to a default entity.
 */
package com.mivatix.tracker.data.repository

import com.mivatix.tracker.data.CountryCatalog
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.NoteEntity
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.local.TravelDatabase
import com.mivatix.tracker.data.local.VisitEntity
import com.mivatix.tracker.data.model.CountryStatus
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

@Singleton
class TravelRepository @Inject constructor(
    private val db: TravelDatabase,
    val catalog: CountryCatalog
) {
    /**
     * These getters call the database on every access, so each use asks it for its DAO rather than
     * holding one.
     */
    private val statusDao get() = db.countryStatusDao()
    private val visitDao get() = db.visitDao()
    private val planDao get() = db.planDao()
    private val noteDao get() = db.noteDao()

    /** Global status map keyed by country code. */
    val statusMap: Flow<Map<String, CountryStatus>> =
        statusDao.observeAll().map { list -> list.associate { it.countryCode to it.status } }

    /**
     * Same source as statusMap but with full rows; statusMap's associate keeps the last row if a
     * code repeats.
     */
    val allStatuses: Flow<List<CountryStatusEntity>> = statusDao.observeAll()
    val allVisits: Flow<List<VisitEntity>> = visitDao.observeAll()
    val allPlans: Flow<List<PlanEntity>> = planDao.observeAll()

    /** Per-country detail bundle. */
    fun countryDetails(code: String): Flow<CountryDetails?> =
        combine(
            statusDao.observe(code),
            visitDao.observeForCountry(code),
            noteDao.observeForCountry(code)
        ) { state, visits, notes ->
            catalog.get(code)?.let { country ->
                CountryDetails(
                    country = country,
                    state = state ?: CountryStatusEntity(code),
                    visits = visits,
                    notes = notes
                )
            }
        }

    // ----- Status transitions -----

    private suspend fun current(code: String) =
        statusDao.observe(code).firstOrNull() ?: CountryStatusEntity(code)

    suspend fun setStatus(code: String, status: CountryStatus) {
        // Copying the stored row, or a fresh default entity if none exists, keeps every other
        // field and changes only the status.
        val updated = current(code).copy(status = status)
        // Marking "VISITED" without any logged visits auto-creates a default entry for today.
        if (status == CountryStatus.VISITED) {
            val existing = visitDao.observeForCountry(code).firstOrNull().orEmpty()
            if (existing.isEmpty()) {
                visitDao.insert(VisitEntity(countryCode = code, dateEpochDay = LocalDate.now().toEpochDay()))
            }
        }
        // The status row is written after any auto-created visit, so both changes are made before
        // this returns.
        statusDao.upsert(updated)
    }

    /** Removes the country's tracked status and deletes its visits. */
    suspend fun clearStatus(code: String) {
        // Afterwards current(code) yields a default entity again, since no row remains.
        statusDao.delete(code)
        visitDao.deleteForCountry(code)
    }

    /**
     * Writes the entity exactly as given, without the visit bookkeeping that setStatus and
     * addVisit perform.
     */
    suspend fun updateState(state: CountryStatusEntity) = statusDao.upsert(state)

    // ----- Visits -----

    suspend fun addVisit(code: String, date: LocalDate, note: String = "") {
        visitDao.insert(VisitEntity(countryCode = code, dateEpochDay = date.toEpochDay(), note = note))
        // Logging a visit marks the country as visited.
        val st = current(code)
        // Upserts only when the status differs, so repeated visits leave an already-visited row
        // untouched.
        if (st.status != CountryStatus.VISITED) {
            statusDao.upsert(st.copy(status = CountryStatus.VISITED))
        }
    }

    /**
     * The status is left as it is, even when this removes the country's last visit.
     */
    suspend fun deleteVisit(visit: VisitEntity) = visitDao.delete(visit)

    // ----- Notes -----

    suspend fun addNote(code: String, content: String): Long =
        noteDao.insert(
            NoteEntity(countryCode = code, createdAt = System.currentTimeMillis(), content = content)
        )

    suspend fun deleteNote(note: NoteEntity) = noteDao.delete(note)

    // ----- Plans -----

    suspend fun upsertPlan(plan: PlanEntity) = planDao.upsert(plan)
    suspend fun deletePlan(plan: PlanEntity) = planDao.delete(plan)
}
