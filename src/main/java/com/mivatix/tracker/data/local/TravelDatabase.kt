package com.mivatix.tracker.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [CountryStatusEntity::class, VisitEntity::class, PlanEntity::class, NoteEntity::class],
    version = 1,
    exportSchema = false,
)
@TypeConverters(Converters::class)
abstract class TravelDatabase : RoomDatabase() {
    abstract fun countryStatusDao(): CountryStatusDao
    abstract fun visitDao(): VisitDao
    abstract fun planDao(): PlanDao
    abstract fun noteDao(): NoteDao
}
