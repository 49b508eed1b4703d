/*
 * One chat entry for display; isWelcome is false unless set.
 */
package com.example.ui

data class ChatUiMessage(
    val role: String,
    val text: String,
    val isWelcome: Boolean = false
)
