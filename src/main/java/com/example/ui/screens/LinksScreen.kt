/*
 * Lists the fixed links entries in a lazy column. Each entry is drawn by LinkItemAnimatedContent
 * with the composition's Context. OpenLinkAction opens an entry's webUrl through an ACTION_VIEW
 * intent.
 */
package com.example.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** The web services that the app talks to. */
private val links = listOf(
    LinkItem("Groq", "groq.com", "https://groq.com"),
    LinkItem("ExchangeRate-API", "exchangerate-api.com", "https://www.exchangerate-api.com")
)

/** Opens the item's webUrl in a browser. */
class OpenLinkAction(private val item: LinkItem, private val context: Context) : () -> Unit {
    override fun invoke() {
        // startActivity throws ActivityNotFoundException when no installed app can handle the URL.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.webUrl)))
    }
}

@Composable
fun LinksScreen() {
    val context = LocalContext.current
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // LinksItemNoContentType gives every row the null content type, so all rows are recycled
        // as one kind. No keys are given, so rows are tracked by position.
        items(links, contentType = LinksItemNoContentType) { item ->
            AnimatedVisibility(visible = true) { LinkItemAnimatedContent(context, item)(this) }
        }
    }
}
