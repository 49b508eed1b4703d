/*
 * Turns an item content-type lambda into a lookup by list index.
 */
package com.example.ui.screens

private class ToolNotesContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
