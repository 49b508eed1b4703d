/*
 * Runs every UI test against one local MockWebServer and gives the test classes a shared base that
 * each of them extends. TestServer answers the rates path with a fixed USD table and every other
 * path with a chat reply built from the request body. Tests steer it through failing and chatGate
 * and read back chatRequests. AppTest resets those switches and the lifecycle factory singleton
 * for every test instance, then offers helpers that click, type and wait with a 10 s limit.
 * until() also drives the Robolectric main looper for state that no node shows.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.ui.AppViewModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Both APIs on one local server for the whole test JVM, since the app's clients read their base URL once.
 * The chat reply names the last message and how many came; rates are USD-based.
 */
object TestServer {
    /**
     * Chat requests are appended in arrival order once they pass the gate; it is a concurrent list
     * because the dispatcher runs on the server's threads while tests read it.
     */
    val chatRequests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * When true, every path answers HTTP 500, rates included; volatile so the dispatcher thread
     * sees a write made on the test thread.
     */
    @Volatile var failing = false
    /**
     * While set, chat requests block in the dispatcher until the test counts the latch down, which
     * holds the app in its waiting state; rates requests are never held.
     */
    @Volatile var chatGate: CountDownLatch? = null

    init {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Checked first, so a failing call is never recorded in chatRequests.
                if (failing) return MockResponse().setResponseCode(500)
                if (request.path == "/latest/USD") {
                    return MockResponse().setBody("""{"result":"success","rates":{"USD":1.0,"EUR":0.8,"RUB":100.0,"GBP":0.7}}""")
                }
                // The wait comes before the append, so a held request is not in chatRequests yet.
                chatGate?.await()
                chatRequests += request
                // Collects every "content" string in the JSON body; clone() reads a copy, so the
                // recorded body can still be read later by tests.
                val last = Regex("\"content\":\"([^\"]*)\"").findAll(request.body.clone().readUtf8()).toList()
                // Example: a body holding a system prompt and "Привет" gives two matches, so the
                // reply reads "Ответ на «Привет» из 2".
                return MockResponse().setBody(
                    """{"choices":[{"message":{"role":"assistant","content":"Ответ на «${last.last().groupValues[1]}» из ${last.size}"}}]}"""
                )
            }
        }
        // start() binds to a free local port; the URLs below are taken after it.
        server.start()
        // Both clients point at the same server root, and a property that is already set is kept.
        for (key in listOf("groq.base.url", "currency.base.url")) {
            if (System.getProperty(key) == null) System.setProperty(key, server.url("/").toString())
        }
    }
}

@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    /**
     * JUnit builds a new instance per test method, so this reset runs before each test.
     */
    init {
        TestServer.failing = false
        TestServer.chatRequests.clear()
        // lifecycle keeps the first Application in a static factory, while Robolectric makes one per test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Goes through the activity's ViewModelStore, so it returns the instance the screen uses
     * rather than a new one.
     */
    val viewModel get() = ViewModelProvider(rule.activity)[AppViewModel::class.java]
    val repository get() = (rule.activity.application as BoldEasyApplication).container.repository

    fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Replaces the whole field, so an empty string clears it.
     */
    fun type(tag: String, text: String) = rule.onNodeWithTag(tag).performTextReplacement(text)

    /**
     * hasText matches the full text by default, so callers must pass the exact string shown.
     */
    @OptIn(ExperimentalTestApi::class)
    fun waitFor(text: String) = rule.waitUntilAtLeastOneExists(hasText(text), 10_000)

    @OptIn(ExperimentalTestApi::class)
    fun waitGone(text: String) = rule.waitUntilDoesNotExist(hasText(text), 10_000)

    @OptIn(ExperimentalTestApi::class)
    fun openTool(tag: String) {
        // The tile is waited for by tag because the grid is composed after the tab switch.
        click("Инструменты")
        rule.waitUntilAtLeastOneExists(hasTestTag(tag), 10_000)
        rule.onNodeWithTag(tag).performClick()
    }

    /** Waits for work outside the screen, such as a view model that no screen shows, running the main looper. */
    fun until(condition: () -> Boolean) {
        // Wall-clock deadline; each pass sleeps and then idles the main looper, so work posted to
        // the main thread gets to run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached in 10 s" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
