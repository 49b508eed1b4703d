/*
 * Tests the expense, note, habit and profile features through the screens. Some tests seed or read
 * storage through the container's repository with runBlocking, or build a fresh AppViewModel to
 * check what is loaded from storage. Deletions depend on lists being shown newest first.
 */
package com.example

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.example.data.HabitEntity
import com.example.ui.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DataJobsTest : AppTest() {
    /**
     * The date string for today shifted by whole days of 86,400,000 ms in the default zone;
     * day(-1) is yesterday.
     */
    private fun day(offset: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    /**
     * Typing replaces both fields, so whatever an earlier attempt left there doesn't matter.
     */
    private fun addExpense(description: String, amount: String) {
        type("Описание", description)
        type("Сумма", amount)
        click("Добавить расход")
    }

    @Test
    fun expensesAreAddedTotalledAndDeleted() {
        openTool("tool_expenses")
        addExpense("Кофе", "150")
        waitFor("- 150.00 ₽")
        // A saved expense clears the inputs, so the next typing waits for that; otherwise the
        // clear could wipe the new text.
        until { viewModel.expenseDescription.value.isEmpty() }
        addExpense("Обед", "350.5")
        // The day's total is 150 + 350.5 = 500.50.
        waitFor("Сегодня: 500.50 ₽")
        // Newest first: the first delete button is the lunch's.
        rule.onAllNodesWithContentDescription("")[0].performClick()
        waitGone("- 350.50 ₽")
        waitFor("Сегодня: 150.00 ₽")
    }

    @Test
    fun expenseNeedsDescriptionAndPositiveAmount() {
        openTool("tool_expenses")
        // A blank description, a zero, a negative and a non-numeric amount are each tried.
        for ((description, amount) in listOf("  " to "10", "Такси" to "0", "Такси" to "-3", "Такси" to "abc")) {
            addExpense(description, amount)
            rule.waitForIdle()
            // A saved expense clears the inputs.
            assertEquals(amount, viewModel.expenseAmount.value)
        }
        // None of the four attempts may have been stored.
        assertTrue(viewModel.allExpenses.value.isEmpty())
    }

    @Test
    fun notesAreAddedAndDeletedAndABodyAloneGetsADefaultTitle() {
        openTool("tool_notes")
        // A blank note saved here would keep a second "Без названия" after the delete below.
        click("Добавить заметку")
        type("Заголовок", "Покупки")
        type("Текст заметки", "Молоко")
        click("Добавить заметку")
        // Waits for the clear after saving, so the body typed next isn't wiped.
        until { viewModel.noteTitle.value.isEmpty() }
        type("Текст заметки", "Просто мысль")
        click("Добавить заметку")
        // A note with a body but no title is shown under "Без названия".
        waitFor("Без названия")
        // Newest first: the first delete button is the body-only note's.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText("", substring = true))[0]
            .performClick()
        waitGone("Без названия")
        // Only the body-only note was removed; the titled note stays.
        waitFor("Молоко")
    }

    @Test
    fun habitIsAddedCompletedAndDeleted() {
        openTool("tool_habits")
        type("Привычка", "Зарядка")
        click("Добавить привычку")
        waitFor("ВЫПОЛНИТЬ")
        click("ВЫПОЛНИТЬ")
        waitFor("ВЫПОЛНЕНО 👍")
        waitFor("Серия дней: 1")
        // With a single habit there is exactly one delete button.
        rule.onNodeWithContentDescription("Удалить").performClick()
        waitGone("Зарядка")
    }

    @Test
    fun streakContinuesFromYesterdayRestartsAfterAGapAndCountsOncePerDay() {
        openTool("tool_habits")
        // Seeded directly: "Сон" done today with streak 2, "Бег" done yesterday with 4 and
        // "Чтение" done three days ago with 4.
        runBlocking {
            repository.insertHabit(HabitEntity(name = "Сон", streak = 2, lastCompletedDate = day(0)))
            repository.insertHabit(HabitEntity(name = "Бег", streak = 4, lastCompletedDate = day(-1)))
            repository.insertHabit(HabitEntity(name = "Чтение", streak = 4, lastCompletedDate = day(-3)))
        }
        // The last insert shown means all three rows are on screen.
        waitFor("Чтение")
        // "Сон" is the only habit already done today; tapping it again must not raise its streak.
        click("ВЫПОЛНЕНО 👍")
        rule.onAllNodesWithText("ВЫПОЛНИТЬ")[0].performClick()
        // The first pending button belongs to "Бег", whose yesterday completion lets the streak go
        // from 4 to 5.
        waitFor("Серия дней: 5")
        // Only "Чтение" is still pending; its three-day gap restarts the streak at 1.
        click("ВЫПОЛНИТЬ")
        waitFor("Серия дней: 1")
        // Writes are done in order, so a second completion of "Сон" would show by now.
        waitFor("Серия дней: 2")
    }

    @Test
    fun profileShowsQuoteAndSavesTheUserName() {
        click("Профиль")
        waitFor("«${viewModel.currentQuote.value}»")
        waitFor("— ${viewModel.currentQuoteAuthor.value}")
        rule.onNodeWithContentDescription("Изменить имя").performClick()
        // A blank name is tried first; only the later valid name is checked.
        type("Имя", "   ")
        click("Сохранить")
        type("Имя", "Смелая Аня")
        click("Сохранить")
        waitFor("Смелая Аня")
        // The name is stored under "username".
        until { runBlocking { repository.getValue("username") } == "Смелая Аня" }
        val next = AppViewModel(rule.activity.application)
        // A fresh view model must load the saved name.
        until { next.username.value == "Смелая Аня" }
    }

    @Test
    fun daysInAppCountFromTheStoredFirstLaunch() {
        // 3 days and 1 hour ago; the test expects 4, so the count includes the current day, as
        // with the 1 shown on a fresh install.
        val firstLaunch = System.currentTimeMillis() - 3 * 86_400_000L - 3_600_000L
        runBlocking { repository.insertKeyValue("first_launch_timestamp", firstLaunch.toString()) }
        val next = AppViewModel(rule.activity.application)
        until { next.daysInApp.value == 4 }
    }
}
