/*
 * Returns key for the LinkItem at a given index; an out-of-range index throws.
 */
package com.example.ui.screens

private class LinksItemKeyLookup(
    private val key: Function1<LinkItem, Any>,
    private val items: List<LinkItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
