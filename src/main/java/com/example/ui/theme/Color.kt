/*
 * Fixed ARGB colors for the dark theme; Theme.kt maps them into the Material color scheme.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val BackgroundPrimary = Color(0xFF0D0D0D)
val BackgroundSecondary = Color(0xFF1E1E1E)
/**
 * The leading alpha byte here is below FF, so this color and GlassBorder are partly transparent.
 */
val SurfaceCard = Color(0x0DFFFFFF)
val GlassBorder = Color(0x26FFD700)
val PrimaryAccent = Color(0xFFF5A623)
val SecondaryAccent = Color(0xFFFFD700)
val TextPrimary = Color(0xFFFFFFFF)         // Crisp white text
val TextSecondary = Color(0xFF9E9E9E)
val DividerColor = Color(0xFF2C2C2C)
val ErrorColor = Color(0xFFFF5252)
val SuccessColor = Color(0xFF69F0AE)
