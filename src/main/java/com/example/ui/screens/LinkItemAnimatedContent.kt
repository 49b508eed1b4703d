/*
 * Renders one link as a card: a composable body that takes an AnimatedVisibilityScope, so an
 * instance can be passed where such a content lambda is expected. A fixed-height row lays out a
 * gradient strip, the item's title and display text, and a trailing arrow. Taps go through a
 * remembered OpenLinkAction passed to springClick.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.TextSecondary

/**
 * Holds the Context and LinkItem as read-only values, so showing a different item needs a new
 * instance.
 */
internal class LinkItemAnimatedContent(
    private val context: Context,
    private val item: LinkItem
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Every card is full width and 84dp tall; the inner Row fills this with fillMaxSize, and
        // the accent strip takes its height with fillMaxHeight.
        val baseModifier = Modifier.fillMaxWidth().height(84.dp).glassmorphicCard(16.dp)
        // Keyed on context and item, so recompositions reuse the same OpenLinkAction, and a new
        // one is built only when either key changes.
        val onClick = remember(context, item) {
            OpenLinkAction(item = item, context = context)
        }
        // The click handler is chained onto the already sized card modifiers.
        val clickModifier = baseModifier.springClick(onClick = onClick)
        // The tag comes from displayText, so displayText "example.org" gives
        // "link_card_example.org" for UI tests to look up.
        val cardModifier = clickModifier.testTag("link_card_${item.displayText}")

        Box(modifier = cardModifier) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Gold accent strip on left
                Box(
                    modifier = Modifier
                        .width(6.dp)
                        .fillMaxHeight()
                        .background(goldOrangeGradient)
                )
                
                Spacer(modifier = Modifier.width(16.dp))
                
                // Weight 1f gives the column all width left after the 6dp strip, the 16dp spacer
                // and the icon, which keeps the arrow at the right end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.titleMedium,
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = item.displayText,
                        style = MaterialTheme.typography.bodySmall,
                        color = TextSecondary
                    )
                }
                
                // The fixed contentDescription is read by accessibility services; the end padding
                // keeps the arrow 16dp from the card edge.
                Icon(
                    imageVector = Icons.Default.ArrowForward,
                    contentDescription = "Вперед",
                    tint = PrimaryAccent,
                    modifier = Modifier.padding(end = 16.dp)
                )
            }
        }
    }
}
