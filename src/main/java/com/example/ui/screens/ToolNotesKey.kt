/*
 * Turns an item key lambda into a lookup by list index.
 */
package com.example.ui.screens

private class ToolNotesKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
