package com.example.ui.screens

/**
 * Content type selector that always returns null, so all items share one content type.
 */
internal object LinksItemNoContentType : Function1<LinkItem, Any?>
{
    override fun invoke(item: LinkItem): Any? {
        return null
    }
}
