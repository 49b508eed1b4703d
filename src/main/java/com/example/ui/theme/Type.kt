package com.example.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default text styles; the colours come from the scheme in Theme.kt.
 */
val Typography = Typography()
