/*
 * Formats dates, month names and budget amounts as display text, using the default locale.
 */
package com.mivatix.tracker.ui.common

import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

private val mediumDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

fun formatEpochDay(epochDay: Long): String =
    LocalDate.ofEpochDay(epochDay).format(mediumDate)

/**
 * Out-of-range months are clamped, so 0 gives January and 13 gives December.
 */
fun monthName(month: Int): String =
    Month.of(month.coerceIn(1, 12)).getDisplayName(TextStyle.FULL, Locale.getDefault())

/**
 * Whole amounts drop decimals: 1500.0 gives "1,500" and 1500.5 gives "1,500.50".
 */
fun formatBudget(value: Double): String =
    if (value == value.toLong().toDouble()) "%,d".format(value.toLong()) else "%,.2f".format(value)
