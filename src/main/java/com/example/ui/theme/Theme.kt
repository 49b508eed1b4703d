/*
 * Supplies the app's dark Material 3 theme: a fixed color scheme built from the Color.kt palette
 * plus a Typography value, applied to whatever content is wrapped.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only a dark scheme is defined: text on accent colors is black, and text on background and
 * surfaces is white.
 */
private val BoldEasyColorScheme = darkColorScheme(
    primary = PrimaryAccent,
    onPrimary = Color.Black,
    secondary = SecondaryAccent,
    onSecondary = Color.Black,
    tertiary = SecondaryAccent,
    onTertiary = Color.Black,
    background = BackgroundPrimary,
    onBackground = TextPrimary,
    surface = SurfaceCard,
    onSurface = TextPrimary,
    surfaceVariant = SurfaceCard,
    error = ErrorColor
)

/**
 * The system light or dark setting is not read, so every caller gets this same scheme.
 */
@Composable
fun BoldEasyTheme(
    content: @Composable () -> Unit
) {
    // Custom dark theme for Bold Easy
    MaterialTheme(
        colorScheme = BoldEasyColorScheme,
        typography = Typography,
        content = content
    )
}
