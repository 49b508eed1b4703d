/*
 * Turns each emitted expense list into today's total and forwards one Double per list; a list with
 * no entries for today yields 0.0.
 */
package com.example.ui

import com.example.data.ExpenseEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class TodayTotalCollector(private val collector: FlowCollector<Double>) : FlowCollector<List<ExpenseEntity>> {
    override suspend fun emit(value: List<ExpenseEntity>) {
        // Today is recomputed on every emission, so a list that arrives after midnight is totalled
        // for the new day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val total = value
            .filter { it.date == today }
            .sumOf { it.amount }
        collector.emit(total)
    }
}
