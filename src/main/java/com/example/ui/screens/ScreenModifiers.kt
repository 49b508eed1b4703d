/*
 * Shared visual helpers for the screens: the accent gradient used for user chat bubbles, a rounded
 * translucent card modifier, and a click modifier that shrinks its element while pressed.
 */
package com.example.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.ui.theme.GlassBorder
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.SecondaryAccent
import com.example.ui.theme.SurfaceCard

val goldOrangeGradient = Brush.horizontalGradient(listOf(SecondaryAccent, PrimaryAccent))

/**
 * Translucent rounded card with a faint gold border.
 */
fun Modifier.glassmorphicCard(cornerRadius: Dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // clip comes first so the background is cut to the rounded shape. The border reuses the same
    // shape, so its edge follows the corners.
    return clip(shape).background(SurfaceCard).border(1.dp, GlassBorder, shape)
}

/**
 * Click that shrinks the element a little while it is pressed and springs back on release.
 */
fun Modifier.springClick(onClick: () -> Unit): Modifier = composed {
    // The remembered source is shared with clickable, which reports presses into it, so
    // collectIsPressedAsState sees them. composed is what allows remember inside a modifier
    // factory.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.95f else 1f, spring(), label = "springClick")
    // graphicsLayer scales only the drawing, so layout and neighbours do not move. With indication
    // null there is no ripple, which leaves the scale as the only press feedback.
    graphicsLayer { scaleX = scale; scaleY = scale }
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}
