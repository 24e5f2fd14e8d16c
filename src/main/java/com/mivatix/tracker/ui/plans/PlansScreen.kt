/*
 * Shows the user's planned trips and a dialog to create or edit one. PlansScreen collects the view
 * model's plans as lifecycle-aware state and shows either an empty prompt or a keyed list of
 * cards. It also tracks which plan is being edited and whether the editor is open. Tapping a card
 * opens PlanEditorDialog seeded with that plan, and the floating button opens it blank. The dialog
 * keeps its own form state, builds a PlanEntity on Save and hands it to viewModel.save, while the
 * delete icon calls viewModel.delete directly.
 */
package com.mivatix.tracker.ui.plans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivatix.tracker.data.local.PlanEntity
import com.mivatix.tracker.data.model.Country
import com.mivatix.tracker.ui.common.formatBudget
import com.mivatix.tracker.ui.common.monthName
import java.time.LocalDate

@Composable
fun PlansScreen(viewModel: PlansViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below started, so the list only updates while the
    // screen is visible.
    val plans by viewModel.plans.collectAsStateWithLifecycle()
    // Two flags are needed because a null value here means "new plan" when the editor is open, so
    // null alone cannot also mean "closed".
    var editing by remember { mutableStateOf<PlanEntity?>(null) }
    var showEditor by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        if (plans.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("✈️", style = MaterialTheme.typography.displayMedium)
                Spacer(Modifier.height(12.dp))
                Text(
                    "No trips planned yet.\nTap + to plan your next adventure!",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by plan id keeps each card's composition tied to its plan when items are
                // inserted or deleted, instead of to its position.
                items(plans, key = { it.plan.id }) { item ->
                    val plan = item.plan
                    ElevatedCard(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { editing = plan; showEditor = true },
                    ) {
                        ListItem(
                            headlineContent = {
                                Text("${item.country?.flagEmoji ?: "🏳️"}  ${item.country?.name ?: plan.countryCode}")
                            },
                            supportingContent = {
                                Text(
                                    buildString {
                                        // The line reads month name and year, then the priority
                                        // label, then the formatted budget only when one is
                                        // stored.
                                        append("${monthName(plan.month)} ${plan.year}")
                                        append(" · ${priorityLabel(plan.priority)}")
                                        plan.budget?.let {
                                            append(" · ${formatBudget(it)}")
                                        }
                                    }
                                )
                            },
                            trailingContent = {
                                IconButton(onClick = { viewModel.delete(plan) }) {
                                    Icon(Icons.Default.Delete, "Delete")
                                }
                            },
                        )
                    }
                }
            }
        }

        FloatingActionButton(
            onClick = { editing = null; showEditor = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
        ) { Icon(Icons.Default.Add, "Plan trip") }
    }

    if (showEditor) {
        // The dialog leaves composition when showEditor turns false, which discards its remembered
        // form state, so each opening re-seeds from the current initial plan.
        PlanEditorDialog(
            initial = editing,
            countries = viewModel.countries,
            onSave = {
                viewModel.save(it)
                showEditor = false
            },
            onDismiss = { showEditor = false },
        )
    }
}

/**
 * Maps 1 to High and 3 to Low; every other value, including the default 2, reads as Medium.
 */
private fun priorityLabel(p: Int) = when (p) {
    1 -> "High priority"
    3 -> "Low priority"
    else -> "Medium priority"
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlanEditorDialog(
    initial: PlanEntity?,
    countries: List<Country>,
    onSave: (PlanEntity) -> Unit,
    onDismiss: () -> Unit,
) {
    // A null code means no country has been confirmed from the suggestions, and Save stays
    // disabled until one is.
    var countryCode by remember { mutableStateOf(initial?.countryCode) }
    var countryQuery by remember {
        // If the stored code matches no country, the query starts empty while countryCode still
        // holds the code, so Save remains enabled.
        mutableStateOf(initial?.let { p -> countries.firstOrNull { it.code == p.countryCode }?.name } ?: "")
    }
    // A new plan defaults to the current month and year.
    var month by remember { mutableStateOf(initial?.month ?: LocalDate.now().monthValue) }
    // Year is held as text so partial input like "20" can be shown while typing.
    var year by remember { mutableStateOf((initial?.year ?: LocalDate.now().year).toString()) }
    var priority by remember { mutableStateOf(initial?.priority ?: 2) }
    // toPlainString avoids exponent notation. A stored 1.0E7 shows as "10000000", while 1500.0
    // shows as "1500.0".
    var budget by remember { mutableStateOf(initial?.budget?.toBigDecimal()?.toPlainString() ?: "") }
    var notes by remember { mutableStateOf(initial?.notes ?: "") }
    var monthExpanded by remember { mutableStateOf(false) }

    // Recomputed only when the query changes. A blank query gives no suggestions; otherwise it
    // matches case-insensitive substrings of names, capped at the first six.
    val matches = remember(countryQuery) {
        if (countryQuery.isBlank()) emptyList()
        else countries.filter { it.name.contains(countryQuery, true) }.take(6)
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = countryCode != null && year.length == 4,
                onClick = {
                    onSave(
                        PlanEntity(
                            id = initial?.id ?: 0,
                            countryCode = countryCode!!,
                            month = month,
                            year = year.toInt(),
                            priority = priority,
                            budget = budget.toDoubleOrNull(),
                            notes = notes.trim(),
                        )
                    )
                },
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial == null) "Plan a trip" else "Edit plan") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = countryQuery,
                    onValueChange = { countryQuery = it; countryCode = null },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Destination country") },
                    singleLine = true,
                )
                // Suggestions are shown only while no country is confirmed, and only when the
                // query matches something.
                if (countryCode == null && matches.isNotEmpty()) {
                    Column(Modifier.heightIn(max = 180.dp)) {
                        matches.forEach { c ->
                            ListItem(
                                headlineContent = { Text("${c.flagEmoji}  ${c.name}") },
                                modifier = Modifier.clickable {
                                    // Setting the code hides the suggestion list; the query is
                                    // replaced with the exact name so the field shows the chosen
                                    // country.
                                    countryCode = c.code
                                    countryQuery = c.name
                                },
                            )
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    ExposedDropdownMenuBox(
                        expanded = monthExpanded,
                        onExpandedChange = { monthExpanded = it },
                        modifier = Modifier.weight(1.4f),
                    ) {
                        // The read-only field only anchors the menu and displays the chosen month;
                        // it cannot be typed into.
                        OutlinedTextField(
                            value = monthName(month),
                            onValueChange = {},
                            readOnly = true,
                            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable),
                            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(monthExpanded) },
                            label = { Text("Month") },
                        )
                        // Offers months 1 through 12, and choosing one closes the menu.
                        ExposedDropdownMenu(expanded = monthExpanded, onDismissRequest = { monthExpanded = false }) {
                            (1..12).forEach { m ->
                                DropdownMenuItem(
                                    text = { Text(monthName(m)) },
                                    onClick = { month = m; monthExpanded = false },
                                )
                            }
                        }
                    }
                    OutlinedTextField(
                        value = year,
                        onValueChange = { if (it.length <= 4) year = it.filter(Char::isDigit) },
                        modifier = Modifier.weight(1f),
                        label = { Text("Year") },
                        singleLine = true,
                    )
                }
                SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                    // itemShape(i, 3) rounds only the outer ends of the three-button row. The
                    // labels strip the suffix, so they read High, Medium and Low.
                    listOf(1, 2, 3).forEachIndexed { i, p ->
                        SegmentedButton(
                            selected = priority == p,
                            onClick = { priority = p },
                            shape = SegmentedButtonDefaults.itemShape(i, 3),
                            label = { Text(priorityLabel(p).removeSuffix(" priority")) },
                        )
                    }
                }
                OutlinedTextField(
                    value = budget,
                    onValueChange = { budget = it.filter { ch -> ch.isDigit() || ch == '.' } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Budget (optional)") },
                    singleLine = true,
                )
                // Multi-line notes are stored as typed, except that Save trims surrounding
                // whitespace.
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Notes") },
                )
            }
        },
    )
}
