/*
 * Renders the chat as a scrolling list of message bubbles above an input row. The messages, the
 * input text and the loading flag are all AppViewModel flows collected as Compose state, so any
 * change there recomposes the screen. Typing writes straight back into chatInputText. The send
 * button calls sendChatMessage with no arguments, so what gets sent comes from state held in the
 * view model.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.example.ui.AppViewModel
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.SurfaceCard
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary

/**
 * User bubbles on the right in gold, the assistant's on the left.
 */
@Composable
fun ChatScreen(viewModel: AppViewModel) {
    val messages by viewModel.chatMessages.collectAsState()
    val input by viewModel.chatInputText.collectAsState()
    val isLoading by viewModel.isChatLoading.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // weight(1f) gives the list all the height the input row leaves, which keeps the row
        // pinned at the bottom.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(messages) { message ->
                val isUser = message.role == "user"
                // Any role other than "user" gets the left-aligned assistant style. The full-width
                // Box is what lets contentAlignment push a bubble to either side.
                Box(Modifier.fillMaxWidth(), contentAlignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart) {
                    // widthIn caps a bubble at 300 dp so long text wraps. background comes before
                    // padding, so the 12 dp inset stays inside the coloured shape.
                    Text(
                        text = message.text,
                        color = if (isUser) Color.Black else TextPrimary,
                        modifier = Modifier
                            .widthIn(max = 300.dp)
                            .background(if (isUser) goldOrangeGradient else SolidColor(SurfaceCard), RoundedCornerShape(16.dp))
                            .padding(12.dp)
                    )
                }
            }
            // The typing line is appended as the last list item, after every message, and only
            // while isLoading is true.
            if (isLoading) {
                item { Text("Ассистент печатает…", color = TextSecondary) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Passing weight(1f) replaces ToolInput's default fillMaxWidth, so the field takes
            // whatever width the send button leaves.
            ToolInput(input, { viewModel.chatInputText.value = it }, "Сообщение", Modifier.weight(1f))
            IconButton(onClick = viewModel::sendChatMessage) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Отправить", tint = PrimaryAccent)
            }
        }
    }
}
