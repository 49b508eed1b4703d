/*
 * Checks that the app opens on the chat tab and that the bottom bar switches between all four
 * tabs. The opening screen is first saved to the target directory as semantics text, and as a PNG
 * when native graphics are on. After that, the test checks each tab by visible text and by the
 * view model's currentTab index.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

class MainActivityTest : AppTest() {
    @Test
    fun opensOnChatAndBottomBarSwitchesTabs() {
        waitFor("Сообщение")
        // Saves the semantics tree as plain text for inspection.
        File("target/screen.txt").writeText(rule.onRoot().printToString())
        // Real pixels only where Robolectric's NATIVE graphics mode runs.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            lateinit var bitmap: Bitmap
            // The decor view is drawn on the UI thread, at the size it was laid out with.
            rule.runOnUiThread {
                val decor = rule.activity.window.decorView
                bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                decor.draw(Canvas(bitmap))
            }
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        click("Профиль")
        // On a fresh install the counter shows 1 day.
        waitFor("Дней в приложении: 1")
        // Profile is tab index 3; Chat, checked at the end, is 0.
        assertEquals(3, viewModel.currentTab.value)
        click("Ссылки")
        waitFor("groq.com")
        click("Инструменты")
        waitFor("Помодоро")
        click("Чат")
        waitFor("Сообщение")
        assertEquals(0, viewModel.currentTab.value)
    }
}
