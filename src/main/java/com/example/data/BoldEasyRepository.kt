/*
 * Passes each call straight to BoldEasyDao and adds no caching of its own. The three list Flows
 * are built once at construction and run their query only while something collects them.
 */
package com.example.data

class BoldEasyRepository(private val dao: BoldEasyDao) {
    val allExpenses = dao.allExpenses()
    val allNotes = dao.allNotes()
    val allHabits = dao.allHabits()

    suspend fun getValue(key: String): String? = dao.getValue(key)

    /** Replaces the value stored under key, if any. */
    suspend fun insertKeyValue(key: String, value: String) = dao.insertKeyValue(KeyValueEntity(key, value))

    suspend fun insertExpense(expense: ExpenseEntity) = dao.insertExpense(expense)

    suspend fun deleteExpense(expense: ExpenseEntity) = dao.deleteExpense(expense)

    suspend fun insertNote(note: NoteEntity) = dao.insertNote(note)

    suspend fun deleteNote(note: NoteEntity) = dao.deleteNote(note)

    suspend fun insertHabit(habit: HabitEntity) = dao.insertHabit(habit)

    suspend fun updateHabitCompletion(id: Int, streak: Int, date: String) = dao.updateHabitCompletion(id, streak, date)

    suspend fun deleteHabit(habit: HabitEntity) = dao.deleteHabit(habit)
}
