/*
 * Exposes the map screen's state as StateFlows and passes user edits on to TravelRepository. The
 * world map loads once, eagerly. Status map, selection details and search results run only while
 * collected, and they stay alive for five seconds after the last collector leaves. Setting the
 * selected code drives the details flow. Query and filters combine with the stored statuses to
 * rebuild the search list on every change. Each mutation launches a coroutine and returns its Job
 * without waiting.
 */
package com.mivatix.tracker.ui.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.NoteEntity
import com.mivatix.tracker.data.local.VisitEntity
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.repository.CountryDetails
import com.mivatix.tracker.data.repository.TravelRepository
import com.mivatix.tracker.map.WorldMap
import com.mivatix.tracker.map.WorldMapLoader
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MapViewModel @Inject constructor(
    private val repository: TravelRepository,
    mapLoader: WorldMapLoader,
) : ViewModel() {

    /**
     * Eagerly starts load() as soon as the ViewModel is built, so collectors see null until the
     * map has been emitted.
     */
    val worldMap: StateFlow<WorldMap?> = flow { emit(mapLoader.load()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val statusMap: StateFlow<Map<String, CountryStatus>> = repository.statusMap
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /** Selected country code. */
    private val _selectedCode = MutableStateFlow<String?>(null)
    val selectedCode: StateFlow<String?> = _selectedCode
    /**
     * flatMapLatest cancels the previous code's details flow when the selection changes. A null
     * selection yields null details without querying the repository.
     */
    val selectedDetails: StateFlow<CountryDetails?> = _selectedCode
        .flatMapLatest { code -> if (code == null) flowOf(null) else repository.countryDetails(code) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun select(code: String?) { _selectedCode.value = code }

    // ---- Search & advanced filters ----
    val query = MutableStateFlow("")
    val filters = MutableStateFlow(SearchFilters())

    val searchResults: StateFlow<List<SearchResult>> = combine(
        query, filters, repository.allStatuses
    ) { q, f, statuses ->
        val byCode = statuses.associateBy { it.countryCode }
        // Every catalog country is a candidate, not only the ones with a stored status row.
        repository.catalog.countries.asSequence()
            .map { c ->
                val s = byCode[c.code]
                // A country with no stored row counts as NOT_VISITED with a null rating, so a
                // NOT_VISITED filter matches it.
                SearchResult(c, s?.status ?: CountryStatus.NOT_VISITED, s?.rating)
            }
            .filter { r ->
                val queryOk = q.isBlank() || r.country.name.contains(q, true) ||
                        r.country.continent.contains(q, true)
                // An empty status set means any status passes.
                val statusOk = f.statuses.isEmpty() || r.status in f.statuses
                val continentOk = f.continent == null || r.country.continent == f.continent
                // A missing rating counts as 0. For example, minRating 3 drops unrated countries
                // and those rated 2 but keeps those rated 3. A minRating of 0 or less turns the
                // check off.
                val ratingOk = f.minRating <= 0 || (r.rating ?: 0) >= f.minRating
                queryOk && statusOk && continentOk && ratingOk
            }
            .sortedBy { it.country.name }
            .toList()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // ---- Mutations ----
    fun setStatus(code: String, status: CountryStatus) = viewModelScope.launch {
        // The coroutine is cancelled if the ViewModel is cleared before it finishes.
        repository.setStatus(code, status)
    }

    fun clearStatus(code: String) = viewModelScope.launch { repository.clearStatus(code) }

    fun saveState(entity: CountryStatusEntity) = viewModelScope.launch {
        repository.updateState(entity)
    }

    fun addVisit(code: String, date: LocalDate, note: String = "") = viewModelScope.launch {
        repository.addVisit(code, date, note)
    }

    fun deleteVisit(visit: VisitEntity) = viewModelScope.launch { repository.deleteVisit(visit) }

    fun addNote(code: String, content: String) = viewModelScope.launch {
        repository.addNote(code, content)
    }

    fun deleteNote(note: NoteEntity) = viewModelScope.launch { repository.deleteNote(note) }
}
