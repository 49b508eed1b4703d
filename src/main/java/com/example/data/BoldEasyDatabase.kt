/*
 * Room database holding the four entity tables at schema version 1, reached through one DAO.
 */
package com.example.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [ExpenseEntity::class, NoteEntity::class, HabitEntity::class, KeyValueEntity::class],
    version = 1,
    exportSchema = false
)
abstract class BoldEasyDatabase : RoomDatabase() {
    abstract fun dao(): BoldEasyDao
}
