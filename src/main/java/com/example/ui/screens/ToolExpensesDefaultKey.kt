package com.example.ui.screens

object ToolExpensesDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no custom key is supplied.
     */
    override fun invoke(item: Any?): Any? = null
}
