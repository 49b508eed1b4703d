/*
 * Draws one lazy grid cell per tool from a list of tag, slug and title triples. Each cell's
 * content shows with an animation once the cell's visibility flag becomes true. The shared
 * activeTool state is passed unchanged to every cell's content.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class ToolsGridItem(
    private val items: List<Triple<String, String, String>>,
    private val column: ColumnScope,
    private val activeTool: MutableState<String?>,
) {
    @Composable
    @Suppress("UnusedReceiverParameter")
    fun LazyGridItemScope.Item(index: Int) {
        val (tag, slug, title) = items[index]
        // The flag starts false, so the content stays hidden until something sets it true.
        val isVisible = remember { mutableStateOf(false) }
        // Remembered per index, so it is rebuilt only when the index changes; the launched effect
        // runs it once, on first composition.
        val onVisible = remember(index) { ToolsScreenEffect(index, isVisible) }
        LaunchedEffect(Unit) { onVisible() }
        val active = isVisible.value

        // On entry the content slides in while fading in over 400 ms; on exit it only fades out.
        column.AnimatedVisibility(
            visible = active,
            enter = slideInVertically(
                initialOffsetY = { ToolsSlideOffset },
            ) + fadeIn(
                animationSpec = tween(
                    durationMillis = 400,
                ),
            ),
            exit = fadeOut(),
        ) {
            ToolsItemContent(slug = slug, activeTool = activeTool, tag = tag, title = title)
        }
    }
}
