/*
 * Renders the statistics screen. The view model's state flow is collected as Compose state, and
 * each recomposition rebuilds a lazy list of titled cards from that one snapshot. Every card is a
 * StatCard whose body stacks StatRow label/value lines, progress bars or plain text, so all cards
 * share one layout. Nullable statistics are not hidden: they fall back to placeholder text such as
 * "—" or "No ratings yet".
 */
package com.mivatix.tracker.ui.stats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mivatix.tracker.ui.common.formatEpochDay

/**
 * Every field of [StatsUiState] is shown in its own card.
 */
@Composable
fun StatsScreen(viewModel: StatsViewModel = hiltViewModel()) {
    // Collection runs only while the lifecycle is at least STARTED, so the flow is not read while
    // the screen is in the background. Each new emission recomposes everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Each card is its own lazy item, so only cards near the viewport are composed. The list has
    // 16 dp of padding around it and 12 dp between cards.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            StatCard("Overview") {
                StatRow("Visited", state.visited.toString())
                StatRow("Planned", state.planned.toString())
                StatRow("Wishlist", state.wishlist.toString())
                // The weight on the first Text takes all spare width and pushes the percentage to
                // the right edge, e.g. "45 of 195 countries" on the left with the percent on the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "${state.visited} of ${state.total} countries",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Rounds to one decimal and adds a literal percent sign, e.g. 23.0769 gives
                    // "23.1%". format uses the default locale, so the decimal separator may be a
                    // comma.
                    Text("%.1f%%".format(state.percent), style = MaterialTheme.typography.titleMedium)
                }
                // percent is 0..100, while the indicator expects a 0..1 fraction.
                LinearProgressIndicator(
                    progress = { state.percent / 100f },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        item {
            StatCard("By continent") {
                // One block per continent, in list order. stat.fraction is passed as it stands, so
                // unlike percent above it must already be a 0..1 fraction. The row reads e.g.
                // "3/12" above its bar.
                state.continents.forEach { stat ->
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        StatRow(stat.name, "${stat.visited}/${stat.total}")
                        LinearProgressIndicator(
                            progress = { stat.fraction },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }

        item {
            StatCard("Year comparison") {
                StatRow("This year", state.visitedThisYear.toString())
                StatRow("Last year", state.visitedLastYear.toString())
            }
        }

        item {
            StatCard("Ratings") {
                // A null average shows the text instead. Otherwise the value gets one decimal,
                // e.g. 3.666 becomes "3.7".
                StatRow("Average rating", state.averageRating?.let { "%.1f".format(it) } ?: "No ratings yet")
                // Both this row and the next share ratedLabel, and each shows a dash when its
                // value is null.
                StatRow("Highest rated", state.highestRated?.let(::ratedLabel) ?: "—")
                StatRow("Lowest rated", state.lowestRated?.let(::ratedLabel) ?: "—")
            }
        }

        item {
            StatCard("Trips") {
                // Null gives a dash. Otherwise the row shows flag, name and count, e.g. "🇯🇵 Japan
                // (3 visits)".
                StatRow(
                    "Most visited",
                    state.mostVisited?.let { "${it.country.flagEmoji} ${it.country.name} (${it.count} visits)" } ?: "—",
                )
                // One decimal when present, a dash when null.
                StatRow("Average trips a year", state.averageTripsPerYear?.let { "%.1f".format(it) } ?: "—")
                StatRow("Planned destinations", state.totalPlannedDestinations.toString())
            }
        }

        item {
            StatCard("Favourites") {
                // An empty list shows "None yet" in the muted colour. Otherwise the names are
                // joined with ", ", and Color.Unspecified lets the Text use its normal content
                // colour.
                Text(
                    if (state.favorites.isEmpty()) "None yet"
                    else state.favorites.joinToString(", ") { "${it.flagEmoji} ${it.name}" },
                    color = if (state.favorites.isEmpty()) MaterialTheme.colorScheme.onSurfaceVariant else Color.Unspecified,
                )
            }
        }

        item {
            StatCard("Timeline") {
                // The message and the loop below are not exclusive. With an empty timeline,
                // though, the loop draws nothing, so only the message shows.
                if (state.timeline.isEmpty()) {
                    Text("No visits logged yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Groups and their entries arrive already sorted newest first from the view model.
                state.timeline.forEach { group ->
                    Text(
                        group.year.toString(),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.primary,
                    )
                    // Entries are indented 8 dp under their year heading. Each shows flag and
                    // name, then the formatted date.
                    group.entries.forEach { entry ->
                        Column(Modifier.padding(start = 8.dp)) {
                            Text("${entry.country.flagEmoji} ${entry.country.name}")
                            Text(
                                formatEpochDay(entry.epochDay),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            // Blank notes, including whitespace-only ones, add no line.
                            if (entry.note.isNotBlank()) {
                                Text(entry.note, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }

        item {
            StatCard("Achievements") {
                // The icon has no content description because the trailing "Unlocked"/"Locked"
                // text already says the same. Merging the item's semantics reads title,
                // description and state as one node.
                state.achievements.forEach { achievement ->
                    // Locked badges stay listed but dimmed, so the next goals remain visible.
                    ListItem(
                        headlineContent = { Text(achievement.title) },
                        supportingContent = { Text(achievement.description) },
                        leadingContent = {
                            Icon(
                                if (achievement.unlocked) Icons.Default.CheckCircle else Icons.Default.Lock,
                                contentDescription = null,
                            )
                        },
                        trailingContent = { Text(if (achievement.unlocked) "Unlocked" else "Locked") },
                        modifier = Modifier.alpha(if (achievement.unlocked) 1f else 0.5f).semantics(mergeDescendants = true) {},
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                    )
                }
            }
        }
    }
}

/** Shared format for the highest and lowest rated rows, e.g. "🇫🇷 France (5★)". */
private fun ratedLabel(rated: RatedCountry): String =
    "${rated.country.flagEmoji} ${rated.country.name} (${rated.rating}★)"

/** A full-width card with a title above its [content]. */
@Composable
private fun StatCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    // Content runs inside a Column, so the children of the ColumnScope lambda stack below the
    // title with 8 dp gaps.
    ElevatedCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/**
 * A "label: value" row; the label takes the spare width so the value stays right-aligned.
 */
@Composable
private fun StatRow(label: String, value: String) {
    // Merged, so the label and its value are read out (and found) together.
    Row(
        modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the label measured after the value and gives it the remaining width. A
        // long label therefore wraps instead of pushing the value off the row.
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyLarge)
    }
}
