/*
 * Covers the chat screen and the currency converter against TestServer. Chat tests send through
 * the message field and the send button, and they read the history length back from the server's
 * echoed reply. Converter tests rely on the fixed rates table, or on its failure.
 */
package com.example

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.example.ui.AppViewModel
import com.example.ui.CurrencyRateState
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatConverterTest : AppTest() {
    private fun send(text: String) {
        type("Сообщение", text)
        rule.onNodeWithContentDescription("Отправить").performClick()
    }

    @Test
    fun chatSendsWholeHistoryWithSystemPromptAndShowsReplies() {
        // The gate keeps the first request pending long enough to see the typing indicator; "из 2"
        // then counts the system prompt plus "Привет".
        TestServer.chatGate = CountDownLatch(1)
        send("Привет")
        waitFor("Ассистент печатает…")
        TestServer.chatGate!!.countDown()
        TestServer.chatGate = null
        waitFor("Ответ на «Привет» из 2")
        send("Как дела?")
        // The second call carries system, user, assistant and user, so the echo counts 4.
        waitFor("Ответ на «Как дела?» из 4")
        waitGone("Ассистент печатает…")

        // Index 1 is the second request, the one with the full history.
        val second = TestServer.chatRequests[1]
        assertEquals("/chat/completions", second.path)
        assertEquals("Bearer YOUR_GROQ_API_KEY", second.getHeader("Authorization"))
        val roles = Regex("\"role\":\"(\\w+)\"").findAll(second.body.readUtf8()).map { it.groupValues[1] }.toList()
        assertEquals(listOf("system", "user", "assistant", "user"), roles)
    }

    @Test
    fun chatRefusesBlankInputAndShowsErrorText() {
        // A whitespace-only message must not be sent; chatMessages keeps its starting size of 1
        // and the server sees nothing.
        send("   ")
        rule.waitForIdle()
        assertEquals(1, viewModel.chatMessages.value.size)
        assertTrue(TestServer.chatRequests.isEmpty())

        // Switched on only after the blank check, so the blank case can't be hidden by a failure.
        TestServer.failing = true
        send("Ты здесь?")
        waitFor("Ошибка ИИ-ассистента. Проверьте подключение к интернету.")
    }

    @Test
    fun converterUsesFetchedRates() {
        openTool("tool_converter")
        waitFor("Курсы обновлены")
        type("Сумма", "100")
        rule.onNodeWithTag("Из EUR").performClick()
        // With 0.8 EUR and 100 RUB per USD, 100 EUR is 100 / 0.8 × 100 = 12500 RUB.
        waitFor("12500.00 RUB")
        // Empty, non-numeric, zero and negative amounts must all show 0.00 RUB.
        for (input in listOf("", "abc", "0", "-5")) {
            type("Сумма", input)
            waitFor("0.00 RUB")
        }
    }

    @Test
    fun failedFetchShowsErrorAndKeepsBuiltInRates() {
        TestServer.failing = true
        // A new view model starts its own fetch, so it meets the failing server without any UI.
        val fresh = AppViewModel(rule.activity.application)
        until { fresh.currencyState.value == CurrencyRateState.ERROR }
        // The test expects 90.50 from the built-in rates while the fetch fails.
        assertEquals("90.50", fresh.converterOutput.value)

        openTool("tool_converter")
        click("Обновить курсы")
        waitFor("Не удалось загрузить курсы")
    }
}
