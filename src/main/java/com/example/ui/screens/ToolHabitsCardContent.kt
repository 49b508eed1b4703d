/*
 * Renders one habit as a card row with its name and streak count, a completion button and a delete
 * icon. The caller supplies isCompletedToday, and that flag alone drives the border color, the
 * button fill and the button label. Both click handlers pass the shown HabitEntity to
 * AppViewModel, and the card keeps no local state. The displayed state therefore changes only when
 * the caller recomposes it with new values.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.HabitEntity
import com.example.ui.AppViewModel
import com.example.ui.theme.GlassBorder
import com.example.ui.theme.SecondaryAccent
import com.example.ui.theme.SuccessColor

@Composable
fun AnimatedVisibilityScope.ToolHabitsCardContent(
    item: HabitEntity,
    viewModel: AppViewModel,
    isCompletedToday: Boolean
) {
    // The border comes after glassmorphicCard and uses the same 20.dp radius, so the outline
    // follows the card's corners. Padding comes last, which places the 16.dp inset inside the
    // border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .glassmorphicCard(cornerRadius = 20.dp)
            .border(
                1.dp,
                if (isCompletedToday) SuccessColor else GlassBorder,
                RoundedCornerShape(20.dp)
            )
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column whatever width is left after the fixed 115.dp
            // button, the 8.dp spacer and the icon button, so a long name squeezes this column
            // rather than the controls.
            Column(modifier = Modifier.weight(1f)) {
                Text(item.name, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Star, "Streak", modifier = Modifier.size(16.dp), tint = SecondaryAccent)
                    Spacer(Modifier.width(4.dp))
                    // The streak value is interpolated as it is, with no formatting or clamping.
                    Text("Серия дней: ${item.streak}", color = SecondaryAccent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
            // Keying remember on viewModel and item keeps one lambda across recompositions, and a
            // new HabitEntity instance yields a fresh lambda bound to that instance.
            val onToggle = remember(viewModel, item) {
                { viewModel.completeHabitDaily(item) }
            }
            // The whole 115.dp by 36.dp box is the click target, and it stays clickable when
            // isCompletedToday is true.
            Box(
                Modifier
                    .height(36.dp)
                    .width(115.dp)
                    .background(
                        // Translucent white fill once the habit is done today
                        if (isCompletedToday) Brush.linearGradient(listOf(Color(0x1affffff), Color(0x1affffff))) else goldOrangeGradient,
                        RoundedCornerShape(10.dp)
                    )
                    .clickable(onClick = onToggle),
                contentAlignment = Alignment.Center
            ) {
                // Before completion the label is black on the gradient, and afterwards it is
                // SuccessColor on the translucent fill.
                Text(
                    if (isCompletedToday) "ВЫПОЛНЕНО 👍" else "ВЫПОЛНИТЬ",
                    color = if (isCompletedToday) SuccessColor else Color.Black,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.width(8.dp))
            // Keyed the same way as onToggle, and the click goes straight to deleteHabit with no
            // confirmation in this card.
            val onDelete = remember(viewModel, item) {
                { viewModel.deleteHabit(item) }
            }
            IconButton(onClick = onDelete) {
                // The "Удалить" string is the content description that accessibility services read
                // for the icon.
                Icon(Icons.Default.Delete, "Удалить", modifier = Modifier.size(20.dp))
            }
        }
    }
}
