package com.mivatix.tracker.ui.country

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.mivatix.tracker.data.local.CountryStatusEntity
import com.mivatix.tracker.data.local.NoteEntity
import com.mivatix.tracker.data.local.VisitEntity
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.data.model.DefaultTags
import com.mivatix.tracker.data.repository.CountryDetails
import com.mivatix.tracker.ui.common.formatEpochDay
import com.mivatix.tracker.ui.map.StatusDot
import com.mivatix.tracker.ui.map.label
import com.mivatix.tracker.ui.theme.mapColors
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Content of the country bottom sheet: header, status chips, visits, notes and the editable trip
 * record. A plain scrolling Column rather than a LazyColumn, so every node exists for
 * performScrollTo in tests.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CountryDetailSheet(
    details: CountryDetails,
    onChangeStatus: (CountryStatus) -> Unit,
    onClearStatus: () -> Unit,
    onSelectNeighbor: (String) -> Unit,
    onAddVisit: (LocalDate, String) -> Unit,
    onDeleteVisit: (VisitEntity) -> Unit,
    onAddNote: (String) -> Unit,
    onDeleteNote: (NoteEntity) -> Unit,
    onSaveState: (CountryStatusEntity) -> Unit,
) {
    // onSelectNeighbor is intentionally unused: no neighbour data exists in the catalog, and none
    // is invented here.
    val status = details.state.status
    val code = details.country.code
    // Keyed on the country so drafts and open dialogs do not carry over to another country.
    var showVisitDialog by remember(code) { mutableStateOf(false) }
    var showPlannedDialog by remember(code) { mutableStateOf(false) }
    var newNote by remember(code) { mutableStateOf("") }

    // Trip record drafts restart from the stored row whenever it changes.
    val state = details.state
    var rating by remember(state) { mutableStateOf(state.rating) }
    var emoji by remember(state) { mutableStateOf(state.emoji.orEmpty()) }
    var review by remember(state) { mutableStateOf(state.review.orEmpty()) }
    var tags by remember(state) { mutableStateOf(details.tagList) }
    var memories by remember(state) { mutableStateOf(state.memories.orEmpty()) }
    var plannedDate by remember(state) { mutableStateOf(state.plannedDate) }
    var favorite by remember(state) { mutableStateOf(state.favorite) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // ---- Header ----
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(details.country.flagEmoji, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.width(12.dp))
            Column {
                Text(details.country.name, style = MaterialTheme.typography.titleLarge)
                Text(
                    details.country.continent,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            StatusDot(status, mapColors())
            Spacer(Modifier.width(8.dp))
            Text(status.label(), style = MaterialTheme.typography.labelLarge)
        }

        // ---- Status ----
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(CountryStatus.VISITED, CountryStatus.PLANNED, CountryStatus.WISHLIST).forEach { s ->
                FilterChip(
                    selected = status == s,
                    onClick = { onChangeStatus(s) },
                    label = { Text(s.label()) },
                )
            }
            if (status != CountryStatus.NOT_VISITED) {
                TextButton(onClick = onClearStatus) { Text("Clear status") }
            }
        }

        // ---- Visits ----
        SectionTitle("Visits")
        details.firstVisit?.let { Text("First visit: ${formatEpochDay(it)}") }
        details.visits.forEach { v ->
            DeletableItem(
                headline = formatEpochDay(v.dateEpochDay),
                supporting = v.note.takeIf { it.isNotBlank() },
                deleteDescription = "Delete visit",
                onDelete = { onDeleteVisit(v) },
            )
        }
        TextButton(onClick = { showVisitDialog = true }) { Text("Add visit") }

        // ---- Notes ----
        SectionTitle("Notes")
        OutlinedTextField(
            value = newNote,
            onValueChange = { newNote = it },
            label = { Text("New note") },
            modifier = Modifier.fillMaxWidth(),
        )
        TextButton(onClick = {
            onAddNote(newNote.trim())
            newNote = ""
        }) { Text("Add note") }
        // Already ordered newest first by the repository.
        details.notes.forEach { note ->
            DeletableItem(
                headline = note.content,
                supporting = null,
                deleteDescription = "Delete note",
                onDelete = { onDeleteNote(note) },
            )
        }

        // ---- Trip record ----
        SectionTitle("Trip record")
        Row {
            (1..5).forEach { n ->
                // Tapping the current rating again clears it.
                IconButton(onClick = { rating = if (rating == n) null else n }) {
                    Icon(
                        imageVector = if (n <= (rating ?: 0)) Icons.Filled.Star else Icons.Outlined.Star,
                        contentDescription = "Rate $n",
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
        OutlinedTextField(
            value = emoji,
            onValueChange = { emoji = it },
            label = { Text("Emoji") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = review,
            onValueChange = { review = it },
            label = { Text("Review") },
            modifier = Modifier.fillMaxWidth(),
        )
        // Tags outside DefaultTags (e.g. from a backup) have no chip but are kept on save.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            DefaultTags.forEach { tag ->
                FilterChip(
                    selected = tag in tags,
                    onClick = { tags = if (tag in tags) tags - tag else tags + tag },
                    label = { Text(tag) },
                )
            }
        }
        OutlinedTextField(
            value = memories,
            onValueChange = { memories = it },
            label = { Text("Memories") },
            modifier = Modifier.fillMaxWidth(),
        )
        Text(plannedDate?.let { formatEpochDay(it) } ?: "No planned date")
        Row {
            TextButton(onClick = { showPlannedDialog = true }) { Text("Set planned date") }
            if (plannedDate != null) {
                TextButton(onClick = { plannedDate = null }) { Text("Clear date") }
            }
        }
        // The whole row toggles, so the label is part of the switch's touch target.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(value = favorite, role = Role.Switch, onValueChange = { favorite = it }),
        ) {
            Text("Favourite", modifier = Modifier.weight(1f))
            Switch(checked = favorite, onCheckedChange = null)
        }
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                // Copied from the current row at click time, so the status is never overwritten.
                onSaveState(
                    details.state.copy(
                        rating = rating,
                        emoji = emoji.trim().ifEmpty { null },
                        review = review.trim().ifEmpty { null },
                        tags = tags.joinToString(","),
                        memories = memories.trim().ifEmpty { null },
                        plannedDate = plannedDate,
                        favorite = favorite,
                    )
                )
            },
        ) { Text("Save trip record") }
    }

    if (showVisitDialog) {
        DateDialog(
            title = "Add visit",
            confirmLabel = "Add",
            initialEpochDay = null,
            noteLabel = "Visit note",
            onConfirm = { date, note ->
                onAddVisit(date, note)
                showVisitDialog = false
            },
            onDismiss = { showVisitDialog = false },
        )
    }
    if (showPlannedDialog) {
        DateDialog(
            title = "Set planned date",
            confirmLabel = "Set",
            initialEpochDay = plannedDate,
            noteLabel = null,
            onConfirm = { date, _ ->
                plannedDate = date.toEpochDay()
                showPlannedDialog = false
            },
            onDismiss = { showPlannedDialog = false },
        )
    }
}

@Composable
private fun SectionTitle(text: String) {
    HorizontalDivider(Modifier.padding(top = 8.dp))
    Text(text, style = MaterialTheme.typography.titleMedium)
}

@Composable
private fun DeletableItem(
    headline: String,
    supporting: String?,
    deleteDescription: String,
    onDelete: () -> Unit,
) {
    ListItem(
        headlineContent = { Text(headline) },
        supportingContent = if (supporting != null) {
            { Text(supporting) }
        } else {
            null
        },
        trailingContent = {
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = deleteDescription)
            }
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

private const val MILLIS_PER_DAY = 86_400_000L

/**
 * Date picker dialog in typing (input) mode. The picker works in UTC midnight millis, so the
 * initial day and the result are converted through UTC; [noteLabel] adds an optional text field
 * whose trimmed value is passed to [onConfirm] ("" when absent).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateDialog(
    title: String,
    confirmLabel: String,
    initialEpochDay: Long?,
    noteLabel: String?,
    onConfirm: (LocalDate, String) -> Unit,
    onDismiss: () -> Unit,
) {
    val pickerState = rememberDatePickerState(
        initialSelectedDateMillis = (initialEpochDay ?: LocalDate.now().toEpochDay()) * MILLIS_PER_DAY,
        initialDisplayMode = DisplayMode.Input,
    )
    var note by remember { mutableStateOf("") }

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            // Disabled while the typed date is missing or invalid.
            TextButton(
                enabled = pickerState.selectedDateMillis != null,
                onClick = {
                    pickerState.selectedDateMillis?.let { millis ->
                        val date = Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC).toLocalDate()
                        onConfirm(date, note.trim())
                    }
                },
            ) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    ) {
        // An explicit Column, so the note field stacks below the picker whatever the dialog's
        // own content wrapper is.
        Column {
            DatePicker(
                state = pickerState,
                title = { Text(title, modifier = Modifier.padding(start = 24.dp, end = 12.dp, top = 16.dp)) },
            )
            if (noteLabel != null) {
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text(noteLabel) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                )
            }
        }
    }
}
