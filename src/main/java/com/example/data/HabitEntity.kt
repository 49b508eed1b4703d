package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * lastCompletedDate is "yyyy-MM-dd", or empty while the habit was never completed.
 */
@Entity(tableName = "habits")
data class HabitEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val streak: Int,
    val lastCompletedDate: String
)
