package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Profile settings and counters stored by name: first launch, user name, completed pomodoros.
 */
@Entity(tableName = "key_values")
data class KeyValueEntity(
    @PrimaryKey val key: String,
    val value: String
)
