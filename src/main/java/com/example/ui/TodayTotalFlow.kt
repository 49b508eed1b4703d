/*
 * Wraps an expense-list flow as a cold flow of today's totals; each collect starts a new
 * collection of the source through TodayTotalCollector.
 */
package com.example.ui

import com.example.data.ExpenseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TodayTotalFlow(private val expensesFlow: Flow<List<ExpenseEntity>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        expensesFlow.collect(TodayTotalCollector(collector))
    }
}
