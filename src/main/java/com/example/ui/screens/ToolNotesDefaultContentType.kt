package com.example.ui.screens

/**
 * Content type function that ignores its item and always yields null.
 */
private object ToolNotesDefaultContentType : Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        return null
    }
}
