/*
 * Returns null for every index after reading items there, so an out-of-range index throws.
 */
package com.example.ui.screens

class ToolsGridContentType(
    private val items: List<Triple<String, String, String>>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
