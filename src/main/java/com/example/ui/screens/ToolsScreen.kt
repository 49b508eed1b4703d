package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.AppViewModel
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.TextPrimary
import kotlinx.coroutines.delay

/** Each tool as tag (the card's test tag), slug (what activeTool holds) and title. */
private val tools = listOf(
    Triple("tool_pomodoro", "pomodoro", "Помодоро"),
    Triple("tool_converter", "converter", "Конвертер валют"),
    Triple("tool_expenses", "expenses", "Расходы"),
    Triple("tool_notes", "notes", "Заметки"),
    Triple("tool_habits", "habits", "Привычки"),
    Triple("tool_randomizer", "randomizer", "Рандомайзер")
)

/** How far below its place, in pixels, a tool card starts its slide in. */
const val ToolsSlideOffset = 120

/**
 * Shows grid item index a moment after the one before it, so the cards come in one after another.
 */
class ToolsScreenEffect(private val index: Int, private val isVisible: MutableState<Boolean>) {
    suspend operator fun invoke() {
        delay(index * 80L)
        isVisible.value = true
    }
}

/** One tool card; a tap opens that tool's panel. */
@Composable
fun ToolsItemContent(slug: String, activeTool: MutableState<String?>, tag: String, title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .glassmorphicCard(20.dp)
            .springClick { activeTool.value = slug }
            .testTag(tag)
            .padding(16.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Text(title, color = TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}

/** A one-line text field whose label is also its test tag. */
@Composable
internal fun ToolInput(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier.fillMaxWidth()) {
    OutlinedTextField(value, onValueChange, modifier.testTag(label), label = { Text(label) }, singleLine = true)
}

/**
 * The tools grid, or the panel of the tool that activeTool holds with a way back to the grid.
 */
@Composable
fun ToolsScreen(viewModel: AppViewModel) {
    val activeTool = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        when (activeTool.value) {
            null -> {
                val content = remember { ToolsGridItem(tools, this, activeTool) }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(tools.size, contentType = ToolsGridContentType(tools)) { index ->
                        with(content) { Item(index) }
                    }
                }
            }
            else -> {
                TextButton(onClick = { activeTool.value = null }) { Text("← Все инструменты", color = PrimaryAccent) }
                when (activeTool.value) {
                    "pomodoro" -> PomodoroPanel(viewModel)
                    "converter" -> ConverterPanel(viewModel)
                    "expenses" -> ExpensesPanel(viewModel)
                    "notes" -> NotesPanel(viewModel)
                    "habits" -> HabitsPanel(viewModel)
                    else -> RandomizerPanel(viewModel)
                }
            }
        }
    }
}
