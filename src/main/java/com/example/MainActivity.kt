/*
 * Sets the Compose content to MainScreen inside BoldEasyTheme. viewModel() supplies the
 * activity-scoped AppViewModel, which outlives configuration changes such as rotation.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.screens.MainScreen
import com.example.ui.theme.BoldEasyTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BoldEasyTheme {
                MainScreen(viewModel())
            }
        }
    }
}
