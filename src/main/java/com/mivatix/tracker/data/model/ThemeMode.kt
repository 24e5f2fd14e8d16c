/*
 * Lists the three theme options: system, light and dark.
 */
package com.mivatix.tracker.data.model

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
}
