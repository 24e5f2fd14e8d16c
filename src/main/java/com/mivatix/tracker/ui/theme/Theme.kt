/*
 * Builds the app's Material3 colour scheme. The theme mode gives a dark/light flag; that flag and
 * the dynamic-colour switch then pick one of four schemes, and the result wraps the content in
 * MaterialTheme. Any code below that reads MaterialTheme.colorScheme, mapColors among it, sees
 * this choice.
 */
package com.mivatix.tracker.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.mivatix.tracker.data.model.ThemeMode

/**
 * Only primary and secondary are set here; every other role keeps the Material3 default of its
 * light or dark scheme.
 */
private val LightColors = lightColorScheme(primary = Color(0xFF1565C0), secondary = Color(0xFF2E7D32))
private val DarkColors = darkColorScheme(primary = Color(0xFF90CAF9), secondary = Color(0xFFA5D6A7))

/**
 * The app's Material3 theme: [themeMode] picks light or dark (SYSTEM follows the device), and
 * [dynamicColor] takes the wallpaper colours where the device has them (Android 12 and later).
 */
@Composable
fun TravelTrackerTheme(
    themeMode: ThemeMode,
    dynamicColor: Boolean,
    content: @Composable () -> Unit,
) {
    // As an expression, this when must cover every ThemeMode constant, so a new mode won't compile
    // until it is handled here.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val colorScheme = when {
        // Below Android 12 the dynamic switch is ignored and the static palettes are used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        dark -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
