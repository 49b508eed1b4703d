/*
 * Shows a profile card with the user name and the day and pomodoro counters, and a second card
 * with a quote. All of these values are read from AppViewModel flows. The name row switches
 * between display and edit mode on isEditingUsername. The edit icon sets that flag to true. While
 * it is true, the field edits usernameInputText and the button calls saveUsername.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.AppViewModel
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.SecondaryAccent
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary

@Composable
fun ProfileScreen(viewModel: AppViewModel) {
    val days by viewModel.daysInApp.collectAsState()
    val username by viewModel.username.collectAsState()
    val isEditing by viewModel.isEditingUsername.collectAsState()
    val input by viewModel.usernameInputText.collectAsState()
    val pomodoros by viewModel.pomodorosCompletedCount.collectAsState()
    val quote by viewModel.currentQuote.collectAsState()
    val author by viewModel.currentQuoteAuthor.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Column(Modifier.fillMaxWidth().glassmorphicCard(20.dp).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field shows usernameInputText as it stands. This screen does not copy the
            // current username into it when editing starts.
            if (isEditing) {
                ToolInput(input, { viewModel.usernameInputText.value = it }, "Имя")
                // saveUsername takes no argument, so what it stores comes from state held in the
                // view model.
                Button(onClick = viewModel::saveUsername) { Text("Сохранить") }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the name take the row's spare width, keeping the edit icon
                    // at the end.
                    Text(username, color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = { viewModel.isEditingUsername.value = true }) {
                        Icon(Icons.Default.Edit, contentDescription = "Изменить имя", tint = PrimaryAccent)
                    }
                }
            }
            Text("Дней в приложении: $days", color = TextSecondary)
            Text("Завершено помодоро: $pomodoros", color = TextSecondary)
        }
        Column(Modifier.fillMaxWidth().glassmorphicCard(20.dp).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The quote is wrapped in «» guillemets and the author is prefixed with an em dash. An
            // empty quote still shows the bare marks.
            Text("«$quote»", color = TextPrimary, fontStyle = FontStyle.Italic)
            Text("— $author", color = SecondaryAccent)
        }
    }
}
