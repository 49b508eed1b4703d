/*
 * Tests the tools tab: the grid, the Pomodoro timer, the randomizer and the link cards. Timers
 * advance by moving the Robolectric main looper's clock with runClock rather than by waiting in
 * real time. State is checked both on screen and in the view model, and the Pomodoro count is also
 * checked in storage.
 */
package com.example

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ToolsTest : AppTest() {
    private fun runClock(seconds: Long) {
        // Moves the looper's fake clock ahead, running the delayed tasks that fall due, then lets
        // Compose settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        rule.waitForIdle()
    }

    @Test
    fun gridShowsEveryToolAndOpensItsPanel() {
        openTool("tool_notes")
        waitFor("Добавить заметку")
        click("← Все инструменты")
        for (title in listOf("Помодоро", "Конвертер валют", "Расходы", "Заметки", "Привычки", "Рандомайзер")) waitFor(title)
    }

    @Test
    fun pomodoroRunsPausesResetsAndTurnsIntoBreak() {
        openTool("tool_pomodoro")
        click("Старт")
        runClock(3)
        val left = viewModel.timeLeftSeconds.value
        assertTrue(left < 25 * 60)
        click("Пауза")
        runClock(5)
        // While paused, five more seconds must leave the time unchanged; the display is mm:ss, so
        // 1497 shows "24:57".
        assertEquals(left, viewModel.timeLeftSeconds.value)
        waitFor(String.format("%02d:%02d", left / 60, left % 60))
        click("Сброс")
        waitFor("25:00")

        // Setting 2 s directly lets a 3 s step finish the session, which must switch to a 05:00
        // break, count 1 and save "pomodoros_completed".
        viewModel.timeLeftSeconds.value = 2
        click("Старт")
        runClock(3)
        waitFor("05:00")
        waitFor("Перерыв")
        waitFor("Завершено помодоро: 1")
        waitFor("Старт")
        until { runBlocking { repository.getValue("pomodoros_completed") } == "1" }
    }

    @Test
    fun randomizerKeepsTwoOptionsAndSpinsToOne() {
        openTool("tool_randomizer")
        for (option in listOf("Кофе", "Чай")) {
            type("Новый вариант", option)
            click("Добавить вариант")
        }
        // "Да" and "Нет" exist before any add; after "Кофе" and "Да" are deleted, deleting "Нет"
        // is refused, so at least two options stay.
        for (option in listOf("Кофе", "Да", "Нет")) rule.onNodeWithContentDescription("Удалить $option").performClick()
        waitGone("Кофе")
        assertEquals(listOf("Нет", "Чай"), viewModel.randomizerOptions.value)
        type("Новый вариант", "Чай")
        click("Добавить вариант")
        // Index 1 needs two "Чай" rows, so the duplicate was added; deleting it leaves the same
        // two options.
        rule.onAllNodesWithContentDescription("Удалить Чай")[1].performClick()
        rule.waitForIdle()
        assertEquals(listOf("Нет", "Чай"), viewModel.randomizerOptions.value)

        click("Крутить")
        // The spin must end within two seconds of the fake clock, with one of the options as its
        // result.
        runClock(2)
        assertTrue(viewModel.randomizerResult.value in listOf("Нет", "Чай"))
        assertEquals(false, viewModel.isRandomizerSpinning.value)
    }

    @Test
    fun linkCardOpensItsUrl() {
        click("Ссылки")
        rule.onNodeWithTag("link_card_groq.com").performClick()
        // Robolectric records the started activity without launching it, so the intent can be
        // checked.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://groq.com", intent.dataString)
    }
}
