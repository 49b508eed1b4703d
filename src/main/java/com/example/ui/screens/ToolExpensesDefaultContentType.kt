package com.example.ui.screens

object ToolExpensesDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so no custom content type is supplied.
     */
    override fun invoke(item: Any?): Any? = null
}
