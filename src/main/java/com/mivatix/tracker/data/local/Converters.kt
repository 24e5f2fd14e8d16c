package com.mivatix.tracker.data.local

import androidx.room.TypeConverter
import com.mivatix.tracker.data.model.CountryStatus

/**
 * Конвертеры Room для не-примитивных типов.
 */
class Converters {

    /**
     * Stores the enum by its constant name, so renaming a CountryStatus constant makes existing
     * rows read back as NOT_VISITED.
     */
    @TypeConverter
    fun statusToString(status: CountryStatus): String = status.name

    // Unknown values fall back to NOT_VISITED
    @TypeConverter
    fun stringToStatus(value: String): CountryStatus =
        runCatching { CountryStatus.valueOf(value) }.getOrDefault(CountryStatus.NOT_VISITED)
}
