package com.example.ui.screens

/**
 * Key function that ignores its item and always yields null.
 */
private object ToolNotesDefaultKey : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
