package com.example.ui.screens

/**
 * Key selector that always returns null, so items get no key of their own.
 */
internal object LinksItemNoKey : Function1<LinkItem, Any?>
{
    override fun invoke(item: LinkItem): Any? {
        return null
    }
}
