package com.example.ui.screens

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class ToolsScreenItemsIndexed3(
    private val items: List<Triple<String, String, String>>,
) : Lambda<Any?>(1),
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The element is read only for its bounds check, so an index outside 0 until items.size
        // throws IndexOutOfBoundsException; null is always returned.
        items[index]
        return null
    }
}
