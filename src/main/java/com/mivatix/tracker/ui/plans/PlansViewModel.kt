package com.mivatix.tracker.ui.plans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.model.Country
import com.mivatix.tracker.data.repository.TravelRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** A plan with its catalog country; null when the code is not in the catalog. */
data class PlanItem(val plan: PlanEntity, val country: Country?)

@HiltViewModel
class PlansViewModel @Inject constructor(
    private val repository: TravelRepository,
) : ViewModel() {

    /** Plans in date order: by year, then month. */
    val plans: StateFlow<List<PlanItem>> = repository.allPlans
        .map { list ->
            list.sortedWith(compareBy({ it.year }, { it.month }))
                .map { PlanItem(it, repository.catalog[it.countryCode]) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val countries: List<Country> get() = repository.catalog.countries

    fun save(plan: PlanEntity) = viewModelScope.launch { repository.upsertPlan(plan) }

    fun delete(plan: PlanEntity) = viewModelScope.launch { repository.deletePlan(plan) }
}
