package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One expense; date is "yyyy-MM-dd", the form that today's total matches on.
 */
@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val description: String,
    val amount: Double,
    val category: String,
    val date: String
)
