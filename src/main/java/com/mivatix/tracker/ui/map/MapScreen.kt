/*
 * Builds the world map screen by collecting the view model's flows into Compose state. It draws
 * the map once it has loaded, lays a search panel with status and continent filter chips and a
 * result list over it, shows a color legend while search is closed, and opens a country detail
 * sheet while a code is selected. Every user action goes back through the view model: typing
 * writes query, chips replace filters, taps call select, and the sheet's callbacks forward edits
 * for the shown country. The only local state is searchActive, which chooses between the search
 * panel and the legend.
 */
package com.mivatix.tracker.ui.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivatix.tracker.data.model.Continents
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.ui.country.CountryDetailSheet
import com.mivatix.tracker.ui.theme.MapColors
import com.mivatix.tracker.ui.theme.mapColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen(viewModel: MapViewModel = hiltViewModel()) {
    // Each flow is collected only while the lifecycle is at least STARTED, so the screen stops
    // receiving updates in the background and picks up the latest values when it returns.
    val worldMap by viewModel.worldMap.collectAsStateWithLifecycle()
    val statusMap by viewModel.statusMap.collectAsStateWithLifecycle()
    val selectedCode by viewModel.selectedCode.collectAsStateWithLifecycle()
    val details by viewModel.selectedDetails.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val filters by viewModel.filters.collectAsStateWithLifecycle()
    val results by viewModel.searchResults.collectAsStateWithLifecycle()
    val colors = mapColors()
    // Held with remember rather than rememberSaveable, so the panel goes back to closed whenever
    // the screen leaves composition or the activity is recreated.
    var searchActive by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()

    Box(Modifier.fillMaxSize()) {
        // Copied into a local val because a delegated property cannot be smart-cast, and the else
        // branch needs a non-null map.
        val map = worldMap
        if (map == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        } else {
            // Keyed on the view model so the same lambda instance survives recomposition and does
            // not count as a changed argument to WorldMapCanvas; a null code is ignored, so such a
            // tap keeps the current selection instead of clearing it.
            val onSelect = remember(viewModel) { { code: String? -> if (code != null) viewModel.select(code) } }
            WorldMapCanvas(
                worldMap = map,
                statusMap = statusMap,
                selectedCode = selectedCode,
                colors = colors,
                onCountryTap = onSelect,
            )
        }

        // Search bar (top)
        Column(
            Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            Surface(
                tonalElevation = 4.dp,
                shadowElevation = 4.dp,
                shape = RoundedCornerShape(28.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The text goes straight into the view model's query and any edit reopens the
                // panel, even one made after the close button hid it.
                OutlinedTextField(
                    value = query,
                    onValueChange = { viewModel.query.value = it; searchActive = true },
                    placeholder = { Text("Search country, continent, or status") },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    trailingIcon = {
                        if (searchActive || query.isNotEmpty()) {
                            // Clearing empties the query and hides the panel, but the field can
                            // keep focus; because onFocusChanged only reacts to a change in focus,
                            // tapping the field again does not reopen the panel, while typing
                            // does.
                            IconButton(onClick = {
                                viewModel.query.value = ""
                                searchActive = false
                            }) {
                                Icon(Icons.Filled.Close, contentDescription = null)
                            }
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(28.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { if (it.isFocused) searchActive = true },
                )
            }

            // The panel and the legend below are exclusive: exactly one of them is in the layout
            // at a time.
            if (searchActive) {
                Spacer(Modifier.size(8.dp))
                Surface(
                    tonalElevation = 4.dp,
                    shadowElevation = 4.dp,
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Column(Modifier.padding(vertical = 8.dp)) {
                        // Status filter chips
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // One chip per CountryStatus entry in declaration order; a chip shows
                            // as selected when its status is in filters.statuses, and a click
                            // replaces the whole filters value with what toggleStatus returns for
                            // the current filters and this status.
                            items(CountryStatus.entries) { status ->
                                FilterChip(
                                    selected = status in filters.statuses,
                                    onClick = {
                                        viewModel.filters.value = SearchFilters.toggleStatus(filters, status)
                                    },
                                    label = { Text(status.label()) },
                                )
                            }
                        }
                        // Continent filter chips
                        LazyRow(
                            contentPadding = PaddingValues(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Chips follow the order of Continents.ordered, and each label is the
                            // continent's name.
                            items(Continents.ordered) { continent ->
                                FilterChip(
                                    selected = continent == filters.continent,
                                    onClick = {
                                        viewModel.filters.value = SearchFilters.toggleContinent(filters, continent)
                                    },
                                    label = { Text(continent) },
                                )
                            }
                        }
                        // Results
                        LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                            // Keying rows by country code keeps each row's identity as results
                            // change; Compose rejects duplicate keys, so results must not hold the
                            // same code twice.
                            items(results, key = { it.country.code }) { entry ->
                                ListItem(
                                    headlineContent = { Text(entry.country.name) },
                                    supportingContent = { Text(entry.country.continent) },
                                    leadingContent = {
                                        Text(entry.country.flagEmoji)
                                    },
                                    trailingContent = {
                                        StatusDot(entry.status, colors)
                                    },
                                    modifier = Modifier.clickable {
                                        // Selecting makes selectedCode non-null, which opens the
                                        // detail sheet, and closing the panel brings back the
                                        // legend; the query text stays, so the close icon remains
                                        // visible.
                                        viewModel.select(entry.country.code)
                                        searchActive = false
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }

        // Legend
        if (!searchActive) {
            // Legend colors come from the same MapColors as StatusDot, but the labels are written
            // out here rather than taken from CountryStatus.label, so the two lists must be kept
            // in step by hand.
            Surface(
                tonalElevation = 3.dp,
                shape = RoundedCornerShape(16.dp),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(12.dp),
            ) {
                Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    LegendRow(colors.visited, "Visited")
                    LegendRow(colors.planned, "Planned")
                    LegendRow(colors.wishlist, "Wishlist")
                    LegendRow(colors.notVisited, "Not visited")
                }
            }
        }
    }

    // Country detail bottom sheet
    if (selectedCode != null) {
        // The sheet is shown whenever selectedCode is non-null, and dismissing it sends
        // select(null), which removes it again on the next recomposition.
        ModalBottomSheet(
            onDismissRequest = { viewModel.select(null) },
            sheetState = sheetState,
        ) {
            // details can be null while selectedCode is already set, and then the sheet opens with
            // no content. The callbacks capture d.country.code, so edits go to the country
            // currently shown, while picking a neighbor calls select and swaps the sheet's content
            // without closing it.
            details?.let { d ->
                CountryDetailSheet(
                    details = d,
                    onChangeStatus = { status -> viewModel.setStatus(d.country.code, status) },
                    onClearStatus = { viewModel.clearStatus(d.country.code) },
                    onSelectNeighbor = viewModel::select,
                    onAddVisit = { date, note -> viewModel.addVisit(d.country.code, date, note) },
                    onDeleteVisit = viewModel::deleteVisit,
                    onAddNote = { text -> viewModel.addNote(d.country.code, text) },
                    onDeleteNote = viewModel::deleteNote,
                    onSaveState = viewModel::saveState,
                )
            }
        }
    }
}

/**
 * Draws one legend entry as a 12 dp colored circle followed by its label, the same dot size
 * StatusDot uses in the result list.
 */
@Composable
private fun LegendRow(color: Color, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(
            Modifier
                .size(12.dp)
                .background(color, CircleShape),
        )
        Spacer(Modifier.width(8.dp))
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * The when has no else branch, so adding a CountryStatus entry will not compile until it is given
 * a color here; the dot matches the legend circles so a result row's color reads against the
 * legend.
 */
@Composable
fun StatusDot(status: CountryStatus, colors: MapColors) {
    val color = when (status) {
        CountryStatus.VISITED -> colors.visited
        CountryStatus.PLANNED -> colors.planned
        CountryStatus.WISHLIST -> colors.wishlist
        CountryStatus.NOT_VISITED -> colors.notVisited
    }
    Box(
        Modifier
            .size(12.dp)
            .background(color, CircleShape),
    )
}

/**
 * Supplies the status chip labels; like StatusDot it is an exhaustive when, so each new status
 * needs its own text here.
 */
fun CountryStatus.label(): String = when (this) {
    CountryStatus.VISITED -> "Visited"
    CountryStatus.PLANNED -> "Planned"
    CountryStatus.WISHLIST -> "Wishlist"
    CountryStatus.NOT_VISITED -> "Not visited"
}
