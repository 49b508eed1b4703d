/*
 * Holds a link's title, its shown text and its web URL.
 */
package com.example.ui.screens

data class LinkItem(val title: String, val displayText: String, val webUrl: String)
