/*
 * Declares the Room queries for the expenses, notes, habits and key_values tables. Whole-table
 * reads return Flows that Room re-emits whenever their table changes, so lists follow inserts and
 * deletes without a manual refresh. Writes are suspend functions. Expenses and notes come highest
 * id first, and habits come lowest id first.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BoldEasyDao {
    @Query("SELECT * FROM expenses ORDER BY id DESC")
    fun allExpenses(): Flow<List<ExpenseEntity>>

    @Insert
    suspend fun insertExpense(expense: ExpenseEntity)

    @Delete
    suspend fun deleteExpense(expense: ExpenseEntity)

    @Query("SELECT * FROM notes ORDER BY id DESC")
    fun allNotes(): Flow<List<NoteEntity>>

    @Insert
    suspend fun insertNote(note: NoteEntity)

    @Delete
    suspend fun deleteNote(note: NoteEntity)

    @Query("SELECT * FROM habits ORDER BY id")
    fun allHabits(): Flow<List<HabitEntity>>

    @Insert
    suspend fun insertHabit(habit: HabitEntity)

    @Query("UPDATE habits SET streak = :streak, lastCompletedDate = :date WHERE id = :id")
    suspend fun updateHabitCompletion(id: Int, streak: Int, date: String)

    @Delete
    suspend fun deleteHabit(habit: HabitEntity)

    /**
     * Returns null when no row has this key. key is back-quoted because it is an SQL keyword.
     */
    @Query("SELECT value FROM key_values WHERE `key` = :key")
    suspend fun getValue(key: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertKeyValue(entry: KeyValueEntity)
}
