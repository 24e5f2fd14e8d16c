package com.mivatix.tracker.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Fill colours of the four statuses, and the sea and border colours of the map. */
data class MapColors(
    val visited: Color,
    val planned: Color,
    val wishlist: Color,
    val notVisited: Color,
    val ocean: Color,
    val border: Color,
)

/**
 * Used whenever the background luminance is 0.5 or more.
 */
private val LightMapColors = MapColors(
    visited = Color(0xFF2E7D32),
    planned = Color(0xFF1E88E5),
    wishlist = Color(0xFFF9A825),
    notVisited = Color(0xFFD6D6D6),
    ocean = Color(0xFFE3F2FD),
    border = Color(0xFF757575),
)

/**
 * Lighter fills on dark sea. They are picked by the background's luminance, so they also follow a
 * dynamic or forced dark scheme.
 */
private val DarkMapColors = MapColors(
    visited = Color(0xFF66BB6A),
    planned = Color(0xFF64B5F6),
    wishlist = Color(0xFFFFD54F),
    notVisited = Color(0xFF4A4A4A),
    ocean = Color(0xFF0D1B2A),
    border = Color(0xFFBDBDBD),
)

/** Follows the app's theme (not only the system's): dark colours on a dark background. */
@Composable
fun mapColors(): MapColors =
    if (MaterialTheme.colorScheme.background.luminance() < 0.5f) DarkMapColors else LightMapColors
