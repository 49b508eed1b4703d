/*
 * Builds the six tool panels that ToolsScreen shows once a tool is picked. Each panel collects its
 * fields from AppViewModel flows as Compose state. Text input is written straight back into the
 * view model's mutable values, and actions call view-model methods that take no arguments. The
 * list panels go through PanelList, which puts the form and the rows in one LazyColumn, so they
 * scroll together. Stored rows are whatever allExpenses, allNotes and allHabits last emitted, so
 * an add or delete shows up once those flows emit again.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.AppViewModel
import com.example.ui.CurrencyRateState
import com.example.ui.theme.ErrorColor
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.SecondaryAccent
import com.example.ui.theme.SurfaceCard
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fixed currency codes offered in both selectors; this order is the order of the chips.
 */
private val currencies = listOf("USD", "EUR", "RUB", "USDT")

/** A panel's inputs as the first item of its list, the list's rows after them. */
@Composable
private fun PanelList(content: LazyListScope.() -> Unit) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
}

/**
 * Timer card with the session label, an mm:ss countdown, start/pause and reset buttons, and the
 * completed count. The panel keeps no timer of its own and only shows timeLeftSeconds.
 */
@Composable
internal fun PomodoroPanel(viewModel: AppViewModel) {
    val secondsLeft by viewModel.timeLeftSeconds.collectAsState()
    val isRunning by viewModel.isTimerRunning.collectAsState()
    val isWork by viewModel.isWorkSession.collectAsState()
    val completed by viewModel.pomodorosCompletedCount.collectAsState()
    Column(
        Modifier.fillMaxWidth().glassmorphicCard(20.dp).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(if (isWork) "Работа" else "Перерыв", color = TextSecondary)
        // Seconds are split into zero-padded minutes and remainder: 1500 gives "25:00" and 125
        // gives "02:05". Locale.US keeps the digits ASCII.
        Text(
            String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60),
            color = SecondaryAccent, fontSize = 56.sp, fontWeight = FontWeight.Bold
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // One button both starts and pauses the timer; its label follows isRunning.
            Button(onClick = viewModel::togglePomodoro) { Text(if (isRunning) "Пауза" else "Старт") }
            OutlinedButton(onClick = viewModel::resetPomodoro) { Text("Сброс", color = PrimaryAccent) }
        }
        Text("Завершено помодоро: $completed", color = TextSecondary)
    }
}

/**
 * A labelled row of chips, one per code in currencies. The chip equal to selected is highlighted,
 * and a tap passes that code to onSelect.
 */
@Composable
private fun CurrencyRow(label: String, selected: String, onSelect: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, color = TextSecondary)
        currencies.forEach { symbol ->
            val isSelected = symbol == selected
            // The test tag joins label and code, e.g. "Из EUR". padding comes last, so the
            // background and the click area cover the whole padded chip.
            Text(
                symbol,
                color = if (isSelected) Color.Black else TextPrimary,
                modifier = Modifier
                    .background(if (isSelected) PrimaryAccent else SurfaceCard, RoundedCornerShape(12.dp))
                    .clickable { onSelect(symbol) }
                    .testTag("$label $symbol")
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}

/**
 * Converter with a status line, amount input, source and target selectors and the result. Every
 * input and currency change goes to the view model, and converterOutput holds the figure shown.
 */
@Composable
internal fun ConverterPanel(viewModel: AppViewModel) {
    val state by viewModel.currencyState.collectAsState()
    val from by viewModel.fromCurrency.collectAsState()
    val to by viewModel.toCurrency.collectAsState()
    val input by viewModel.converterInput.collectAsState()
    val output by viewModel.converterOutput.collectAsState()
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // This when is an expression with no else, so every CurrencyRateState value needs a
        // branch. Only ERROR is drawn in ErrorColor.
        Text(
            when (state) {
                CurrencyRateState.LOADING -> "Загрузка курсов…"
                CurrencyRateState.SUCCESS -> "Курсы обновлены"
                CurrencyRateState.ERROR -> "Не удалось загрузить курсы"
            },
            color = if (state == CurrencyRateState.ERROR) ErrorColor else TextSecondary
        )
        ToolInput(input, viewModel::onConverterInputChange, "Сумма")
        CurrencyRow("Из", from, viewModel::updateFromCurrency)
        CurrencyRow("В", to, viewModel::updateToCurrency)
        // The result is followed by the target code, e.g. an output of "92.5" with EUR reads "92.5
        // EUR".
        Text("$output $to", color = SecondaryAccent, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        // The button calls fetchCurrencyRates, and the status line above follows currencyState as
        // it changes.
        OutlinedButton(onClick = viewModel::fetchCurrencyRates) { Text("Обновить курсы", color = PrimaryAccent) }
    }
}

/**
 * Expenses panel with today's total, a form for description, amount and category, and then one row
 * per stored expense.
 */
@Composable
internal fun ExpensesPanel(viewModel: AppViewModel) {
    val expenses by viewModel.allExpenses.collectAsState()
    val total by viewModel.dailyExpenseTotal.collectAsState()
    val description by viewModel.expenseDescription.collectAsState()
    val amount by viewModel.expenseAmount.collectAsState()
    val category by viewModel.expenseCategory.collectAsState()
    PanelList {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Two decimals with a dot separator under Locale.US: a total of 1234.5 reads
                // "Сегодня: 1234.50 ₽".
                Text(String.format(Locale.US, "Сегодня: %.2f ₽", total), color = SecondaryAccent, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                ToolInput(description, { viewModel.expenseDescription.value = it }, "Описание")
                // The amount is kept as raw text. addExpense takes no arguments, so it reads these
                // three fields from the view model.
                ToolInput(amount, { viewModel.expenseAmount.value = it }, "Сумма")
                ToolInput(category, { viewModel.expenseCategory.value = it }, "Категория")
                Button(onClick = viewModel::addExpense) { Text("Добавить расход") }
            }
        }
        // The form is item 0 and the expenses follow it. ExpenseRowContent returns a function, and
        // that function is applied to the AnimatedVisibility scope.
        items(expenses, contentType = ToolExpensesDefaultContentType) { entry ->
            AnimatedVisibility(visible = true) { ExpenseRowContent(entry, viewModel)(this) }
        }
    }
}

@Composable
internal fun NotesPanel(viewModel: AppViewModel) {
    val notes by viewModel.allNotes.collectAsState()
    val title by viewModel.noteTitle.collectAsState()
    val body by viewModel.noteBody.collectAsState()
    PanelList {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ToolInput(title, { viewModel.noteTitle.value = it }, "Заголовок")
                ToolInput(body, { viewModel.noteBody.value = it }, "Текст заметки")
                Button(onClick = viewModel::addNote) { Text("Добавить заметку") }
            }
        }
        // Notes are given no contentType. ToolNoteAnimatedContent receives the note and the view
        // model directly.
        items(notes) { note ->
            AnimatedVisibility(visible = true) { ToolNoteAnimatedContent(note, viewModel) }
        }
    }
}

@Composable
internal fun HabitsPanel(viewModel: AppViewModel) {
    val habits by viewModel.allHabits.collectAsState()
    val name by viewModel.habitInputName.collectAsState()
    // today uses the same yyyy-MM-dd pattern as lastCompletedDate, so a plain string comparison
    // tells whether a habit was done today. The empty date of a habit that was never completed
    // never matches. today is recomputed on each recomposition.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    PanelList {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ToolInput(name, { viewModel.habitInputName.value = it }, "Привычка")
                Button(onClick = viewModel::addHabit) { Text("Добавить привычку") }
            }
        }
        // The third argument is that completed-today flag.
        items(habits) { habit ->
            AnimatedVisibility(visible = true) { ToolHabitsCardContent(habit, viewModel, habit.lastCompletedDate == today) }
        }
    }
}

/**
 * Randomizer with the result and spin button on top, then the options with delete buttons, then
 * the new-option form last, unlike the other panels, whose form comes first.
 */
@Composable
internal fun RandomizerPanel(viewModel: AppViewModel) {
    val options by viewModel.randomizerOptions.collectAsState()
    val newOption by viewModel.randomizerNewOption.collectAsState()
    val result by viewModel.randomizerResult.collectAsState()
    val isSpinning by viewModel.isRandomizerSpinning.collectAsState()
    PanelList {
        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                // result is empty before any spin, so "?" shows; while spinning, the text is
                // greyed.
                Text(result.ifEmpty { "?" }, color = if (isSpinning) TextSecondary else SecondaryAccent, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                Button(onClick = viewModel::spinDecisionRandomizer) { Text("Крутить") }
            }
        }
        items(options) { option ->
            Row(Modifier.fillMaxWidth().glassmorphicCard(16.dp).padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(option, color = TextPrimary, modifier = Modifier.weight(1f))
                // Deletion passes the option text rather than its position in the list.
                IconButton(onClick = { viewModel.deleteRandomizerOption(option) }) { Icon(Icons.Default.Delete, "Удалить $option") }
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ToolInput(newOption, { viewModel.randomizerNewOption.value = it }, "Новый вариант")
                Button(onClick = viewModel::addRandomizerOption) { Text("Добавить вариант") }
            }
        }
    }
}
