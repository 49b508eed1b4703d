/*
 * Hosts the four top-level tabs in a Scaffold with a bottom navigation bar. The selected index
 * lives in AppViewModel.currentTab, so it lasts as long as the view model does. Tapping an item
 * writes its index there, and the body recomposes to the matching screen. The tabs list and the
 * when block in the body both go by position alone, so they must stay in the same order.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.example.ui.AppViewModel
import com.example.ui.theme.BackgroundPrimary
import com.example.ui.theme.BackgroundSecondary
import com.example.ui.theme.PrimaryAccent
import com.example.ui.theme.TextSecondary

/**
 * Each entry holds a title and an icon. An entry's index here is the value written to currentTab
 * and matched in the body's when, so reordering entries remaps the screens.
 */
private val tabs = listOf(
    "Чат" to Icons.Default.Email,
    "Инструменты" to Icons.Default.Build,
    "Ссылки" to Icons.Default.Share,
    "Профиль" to Icons.Default.Person
)

/**
 * The bottom bar switches the tab that currentTab holds.
 */
@Composable
fun MainScreen(viewModel: AppViewModel) {
    val currentTab by viewModel.currentTab.collectAsState()
    Scaffold(
        containerColor = BackgroundPrimary,
        bottomBar = {
            NavigationBar(containerColor = BackgroundSecondary) {
                // Each pair is destructured as title and icon. The icon has no content description
                // because the label text already names the tab.
                tabs.forEachIndexed { index, (title, icon) ->
                    NavigationBarItem(
                        selected = currentTab == index,
                        onClick = { viewModel.currentTab.value = index },
                        icon = { Icon(icon, contentDescription = null) },
                        label = { Text(title) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Color.Black,
                            selectedTextColor = PrimaryAccent,
                            indicatorColor = PrimaryAccent,
                            unselectedIconColor = TextSecondary,
                            unselectedTextColor = TextSecondary
                        )
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The Scaffold padding keeps the screen clear of the bottom bar. Index 3, and any
            // value outside 0 to 2, shows the profile, so every index lands on some screen.
            when (currentTab) {
                0 -> ChatScreen(viewModel)
                1 -> ToolsScreen(viewModel)
                2 -> LinksScreen()
                else -> ProfileScreen(viewModel)
            }
        }
    }
}
