/*
 * Renders one note as a card, with a bold title row holding a delete button and the body text
 * below it when the note has any. Pressing the icon passes this note to viewModel.deleteNote, and
 * the card keeps no state of its own. As an extension on AnimatedVisibilityScope, it can only be
 * called inside an animated-visibility content block.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.data.NoteEntity
import com.example.ui.AppViewModel
import com.example.ui.theme.TextSecondary

@Composable
internal fun AnimatedVisibilityScope.ToolNoteAnimatedContent(
    note: NoteEntity,
    viewModel: AppViewModel,
) {
    Box(
        modifier = Modifier.fillMaxWidth().glassmorphicCard(20.dp).padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the width the 24dp button leaves, so the button
                // stays at the row's end even when the title is long.
                Text(
                    text = note.title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Keying remember on viewModel and note reuses one click lambda across
                // recompositions until either changes, so a click always deletes the note
                // currently shown.
                IconButton(
                    onClick = remember(viewModel, note) { { viewModel.deleteNote(note) } },
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
            }
            // An empty body skips both the 6dp spacer and the text, so the card ends right after
            // the title row.
            if (note.content.length > 0) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = note.content,
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
