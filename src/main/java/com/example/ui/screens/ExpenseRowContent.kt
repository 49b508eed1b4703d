/*
 * Renders one expense as a card row. A left column shows the description above a line with a dot,
 * the category and the date. To its right are the amount in red and a delete button that passes
 * the entry to the view model. Calling the instance inside a composition emits the row.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.ExpenseEntity
import com.example.ui.AppViewModel
import com.example.ui.theme.ErrorColor
import com.example.ui.theme.SecondaryAccent
import com.example.ui.theme.TextSecondary
import java.util.Locale

internal class ExpenseRowContent(
    private val entry: ExpenseEntity,
    private val viewModel: AppViewModel,
) {
    /**
     * Must be called from a composable context; reads only the stored entry and view model, so
     * recomposition redraws the row from their current values.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            Modifier
                .fillMaxWidth()
                .glassmorphicCard(16.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives this column whatever width remains after the amount and button are
            // measured, so those two stay at the right edge and the text column shrinks instead.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = entry.description, color = Color.White, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(2.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 6 dp filled circle drawn as a bullet in front of the category.
                    Box(Modifier.size(6.dp).background(SecondaryAccent, CircleShape))
                    Spacer(Modifier.width(5.dp))
                    Text(text = entry.category, color = TextSecondary, fontSize = 11.sp)
                    Spacer(Modifier.width(8.dp))
                    Text(text = entry.date, color = TextSecondary, fontSize = 11.sp)
                }
            }
            // Locale.US keeps a dot as the decimal separator on any device locale; an amount of
            // 1234.5 shows as "- 1234.50 ₽".
            Text(text = String.format(Locale.US, "- %.2f ₽", entry.amount), color = ErrorColor, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            // Keyed on the view model and the entry, so the same click lambda is reused across
            // recompositions while both stay the same. It is rebuilt when the row gets a different
            // entry, so a click deletes the entry now on screen.
            val onDelete = remember(viewModel, entry) {
                { viewModel.deleteExpense(entry) }
            }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, "", tint = Color.Gray, modifier = Modifier.size(16.dp)) }
        }
    }
}
