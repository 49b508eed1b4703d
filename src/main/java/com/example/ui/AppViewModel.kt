/*
 * Holds the UI state for a multi-tool screen as StateFlows and implements each tool's actions: an
 * AI chat, a Pomodoro timer, a currency converter, expense, note and habit lists, a random picker,
 * a daily quote and profile stats. Expenses, notes and habits come from the repository as flows
 * turned into StateFlows with stateIn. First-launch time, username and the completed Pomodoro
 * count are stored there as key-value strings. The init block seeds the chat, starts the rate
 * download, loads profile stats and picks the quote. Every coroutine runs in viewModelScope, so
 * all of them end when the ViewModel is cleared.
 */
package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.BoldEasyApplication
import com.example.data.ExpenseEntity
import com.example.data.HabitEntity
import com.example.data.NoteEntity
import com.example.network.CurrencyClient
import com.example.network.GroqMessage
import com.example.network.GroqRequest
import com.example.network.GroqRetrofitClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast requires the process Application to be BoldEasyApplication; any other Application
     * class makes construction throw ClassCastException.
     */
    private val repository = (application as BoldEasyApplication).container.repository

    // Tabs
    val currentTab = MutableStateFlow(0)

    // AI Chat Assistant
    val chatMessages = MutableStateFlow<List<ChatUiMessage>>(emptyList())
    /**
     * Cleared as soon as a message is sent, before the reply arrives.
     */
    val chatInputText = MutableStateFlow("")
    /**
     * Set true while a reply is pending and reset in a finally block, so it also clears on
     * cancellation.
     */
    val isChatLoading = MutableStateFlow(false)
    
    // Pomodoro Timer
    val isTimerRunning = MutableStateFlow(false)
    /**
     * Counts down one per second while running; a work session starts at 1500 seconds and a break
     * at 300.
     */
    val timeLeftSeconds = MutableStateFlow(25 * 60) // 25 mins
    val isWorkSession = MutableStateFlow(true)
    /**
     * Loaded from the repository at startup and written back on every increment.
     */
    val pomodorosCompletedCount = MutableStateFlow(0)
    private var pomodoroJob: Job? = null

    // Currency Converter
    val currencyState = MutableStateFlow(CurrencyRateState.LOADING)
    /**
     * Rates are units per one USD and serve as fallbacks until a download succeeds; a successful
     * fetch overwrites only the symbols it returns.
     */
    val currencyRates = MutableStateFlow<Map<String, Double>>(
        mapOf("USD" to 1.0, "EUR" to 0.92, "RUB" to 90.5, "USDT" to 1.0)
    )
    val fromCurrency = MutableStateFlow("USD")
    val toCurrency = MutableStateFlow("RUB")
    val converterInput = MutableStateFlow("1")
    /**
     * Matches 1 USD to RUB at the default rate of 90.5, so the screen shows a value before any
     * conversion runs.
     */
    val converterOutput = MutableStateFlow("90.50")

    // Expense Tracker & Budget
    val allExpenses = repository.allExpenses.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val expenseDescription = MutableStateFlow("")
    val expenseAmount = MutableStateFlow("")
    /**
     * Used as the category of each new expense and not reset after adding one.
     */
    val expenseCategory = MutableStateFlow("Разное")

    // Mini Notes
    val allNotes = repository.allNotes.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val noteTitle = MutableStateFlow("")
    val noteBody = MutableStateFlow("")

    // Habit Tracking
    val allHabits = repository.allHabits.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val habitInputName = MutableStateFlow("")

    // Random Decision Generator / Draw spin machine
    val randomizerOptions = MutableStateFlow(listOf("Да", "Нет"))
    val randomizerNewOption = MutableStateFlow("")
    val randomizerResult = MutableStateFlow("")
    val isRandomizerSpinning = MutableStateFlow(false)

    // Motivational daily quotes
    val currentQuote = MutableStateFlow("")
    val currentQuoteAuthor = MutableStateFlow("")
    private val quotesList = listOf(
        "Будь смелее — это первый шаг к тому, чтобы быть свободным." to "BOLD & EASY",
        "Сложность — твой враг. Любой дурак может сделать что-то сложным. Простота требует сил." to "Richard Branson",
        "Будь проще, и люди к тебе потянутся. Будь смелее, и они последуют за твоей идеей." to "BOLD & EASY",
        "Самый простой способ предсказать будущее — создать его." to "Peter Drucker",
        "Смелость — это сопротивление страху, а не его отсутствие." to "Mark Twain",
        "Сделай это настолько простым, насколько возможно, но не проще того." to "Albert Einstein",
        "Дисциплина — это решение делать то, что очень не хочется делать, чтобы достичь того, что очень хочется достичь." to "BOLD & EASY"
    )

    // User Profile Statistics
    val daysInApp = MutableStateFlow(1)
    val username = MutableStateFlow("Смелый Пользователь")
    val isEditingUsername = MutableStateFlow(false)
    val usernameInputText = MutableStateFlow("")

    // Groq Client Key
    private val GROQ_API_KEY = "YOUR_GROQ_API_KEY"

    /**
     * The welcome message is marked isWelcome so sendChatMessage leaves it out of the history sent
     * to the model.
     */
    init {
        // Add default assistant hello
        chatMessages.value = listOf(
            ChatUiMessage(
                role = "assistant",
                text = "Добро пожаловать в экосистему BOLD & EASY! 👋\nЯ встроенный ИИ-ассистент. Спрашивай меня о чём угодно — я здесь чтобы помочь. Будь смелее!",
                isWelcome = true
            )
        )

        // Download currency rates
        fetchCurrencyRates()

        // Setup app days streak
        initProfileStats()

        // Rotate quote of the day
        rotateQuote()
    }

    private fun initProfileStats() {
        viewModelScope.launch {
            val firstLaunchStr = repository.getValue("first_launch_timestamp")
            val nowTime = System.currentTimeMillis()
            if (firstLaunchStr != null) {
                val firstTime = firstLaunchStr.toLongOrNull() ?: nowTime
                val diff = nowTime - firstTime
                // Whole elapsed days plus one, so the first day counts as 1; for example, 36 hours
                // after first launch gives 1 + 1 = 2. A clock set back can make this zero or
                // negative, which is clamped to 1.
                val days = (diff / (1000 * 60 * 60 * 24)).toInt() + 1
                daysInApp.value = if (days < 1) 1 else days
            } else {
                repository.insertKeyValue("first_launch_timestamp", nowTime.toString())
                daysInApp.value = 1
            }

            val saved = repository.getValue("username")
            if (saved != null) {
                username.value = saved
                usernameInputText.value = saved
            } else {
                // On the first run the default is stored and copied into the edit field; username
                // already holds the same text from its initializer.
                val default = "Смелый Пользователь"
                repository.insertKeyValue("username", default)
                usernameInputText.value = default
            }

            val total = repository.getValue("pomodoros_completed")
            if (total != null) {
                // An unparseable stored value counts as zero here but is left unchanged in
                // storage.
                pomodorosCompletedCount.value = total.toIntOrNull() ?: 0
            } else {
                repository.insertKeyValue("pomodoros_completed", "0")
            }
        }
    }

    /**
     * Blank input is ignored and edit mode stays on; otherwise the UI updates at once and the
     * write happens in the background.
     */
    fun saveUsername() {
        val input = usernameInputText.value.trim()
        if (input.isNotEmpty()) {
            username.value = input
            isEditingUsername.value = false
            viewModelScope.launch {
                repository.insertKeyValue("username", input)
            }
        }
    }

    // ================= AI CHAT =================
    fun sendChatMessage() {
        val userText = chatInputText.value.trim()
        if (userText.isEmpty()) return

        // A new list is assigned instead of changing the old one, because a StateFlow only emits
        // when the value is not equal to the previous one.
        val updatedMessages = chatMessages.value.toMutableList()
        updatedMessages.add(ChatUiMessage(role = "user", text = userText))
        chatMessages.value = updatedMessages
        chatInputText.value = ""
        isChatLoading.value = true

        viewModelScope.launch {
            try {
                // Ask Groq for a reply, or fall back to an error message
                val assistantText = try {
                    // Compose groq history
                    val groqHistory = chatMessages.value
                        .filterNot { it.isWelcome }
                        .map { GroqMessage(role = if (it.role == "user") "user" else "assistant", content = it.text) }

                    val systemMsg = GroqMessage(
                        role = "system",
                        content = "Ты ИИ-ассистент экосистемы BOLD & EASY. Будь смелым, полезным и дружелюбным. Отвечай на русском языке."
                    )
                    
                    val fullMessages = listOf(systemMsg) + groqHistory

                    val request = GroqRequest(
                        model = "llama-3.3-70b-versatile",
                        messages = fullMessages,
                        max_tokens = 1024
                    )
                    val response = GroqRetrofitClient.service.chatCompletions(
                        authHeader = "Bearer $GROQ_API_KEY",
                        request = request
                    )
                    val firstChoice = response.choices?.firstOrNull()
                    // A reply with no choices or no content yields a fixed apology, and any
                    // exception yields a connection error text; either is added to the chat as an
                    // assistant message.
                    firstChoice?.message?.content ?: "Извините, сейчас я не смог сгенерировать ответ. Будь смелее, попробуй еще раз!"
                } catch (e: Exception) {
                    "Ошибка ИИ-ассистента. Проверьте подключение к интернету."
                }

                val newList = chatMessages.value.toMutableList()
                newList.add(ChatUiMessage(role = "assistant", text = assistantText))
                chatMessages.value = newList
            } finally {
                isChatLoading.value = false
            }
        }
    }

    // ================= POMODORO FOCUS TIMER =================
    fun togglePomodoro() {
        if (isTimerRunning.value) {
            // Stop timer
            isTimerRunning.value = false
            // Cancelling the job ends the countdown during its current one-second delay, and
            // timeLeftSeconds keeps its value so a restart resumes from there.
            pomodoroJob?.cancel()
        } else {
            // Start timer
            isTimerRunning.value = true
            startPomodoroCountdown()
        }
    }

    fun resetPomodoro() {
        isTimerRunning.value = false
        pomodoroJob?.cancel()
        isWorkSession.value = true
        // Stops and returns to a full work session; the completed count is not changed.
        timeLeftSeconds.value = 25 * 60
    }

    private fun startPomodoroCountdown() {
        // Cancels any earlier countdown first, so only one coroutine ever decrements the timer.
        pomodoroJob?.cancel()
        pomodoroJob = viewModelScope.launch {
            // The running flag is checked every second, and the decrement happens after each
            // delay, so 1500 seconds take about 25 minutes of ticks.
            while (timeLeftSeconds.value > 0 && isTimerRunning.value) {
                delay(1000L)
                timeLeftSeconds.value -= 1
            }
            // Only a countdown that reached zero switches sessions; only a finished work session
            // adds to the count, and a finished break does not.
            if (timeLeftSeconds.value == 0) {
                // Switch session
                if (isWorkSession.value) {
                    // Change to break
                    isWorkSession.value = false
                    timeLeftSeconds.value = 5 * 60
                    // Count completed session
                    incrementPomodorosCompleted()
                } else {
                    isWorkSession.value = true
                    timeLeftSeconds.value = 25 * 60
                }
                // The flag is still true here, so this takes the stop branch and cancels this same
                // job; the next session has to be started by the user. The counter update runs in
                // its own coroutine and is not affected.
                togglePomodoro() // stops current
            }
        }
    }

    private fun incrementPomodorosCompleted() {
        viewModelScope.launch {
            val current = pomodorosCompletedCount.value
            val next = current + 1
            pomodorosCompletedCount.value = next
            repository.insertKeyValue("pomodoros_completed", next.toString())
        }
    }

    // ================= CURRENCY CONVERTER =================
    fun fetchCurrencyRates() {
        viewModelScope.launch {
            // Also called from outside to retry, so the state returns to LOADING each time.
            currencyState.value = CurrencyRateState.LOADING
            try {
                val response = CurrencyClient.service.getExchangeRates()
                val rates = response.rates
                if (response.result == "success" && rates != null) {
                    // Keep only our four currencies
                    val mapped = currencyRates.value.toMutableMap()
                    // Symbols other than the four supported ones are dropped, and a supported one
                    // missing from the response keeps its previous rate.
                    rates.forEach { (sym, rate) ->
                        if (listOf("USD", "EUR", "RUB", "USDT").contains(sym)) {
                            mapped[sym] = rate
                        }
                    }
                    currencyRates.value = mapped
                    currencyState.value = CurrencyRateState.SUCCESS
                } else {
                    currencyState.value = CurrencyRateState.ERROR
                }
            } catch (e: Exception) {
                currencyState.value = CurrencyRateState.ERROR
            }
            // Runs after success or failure, so the output always reflects the rates in use, even
            // fallback ones.
            performCurrencyConversion()
        }
    }

    fun updateFromCurrency(symbol: String) {
        fromCurrency.value = symbol
        performCurrencyConversion()
    }

    fun updateToCurrency(symbol: String) {
        toCurrency.value = symbol
        performCurrencyConversion()
    }

    fun onConverterInputChange(input: String) {
        converterInput.value = input
        performCurrencyConversion()
    }

    fun performCurrencyConversion() {
        val rates = currencyRates.value
        val from = fromCurrency.value
        val to = toCurrency.value
        val amountStr = converterInput.value
        // Unparseable, zero or negative input shows "0.00". For example, 100 EUR to RUB at the
        // fallback rates gives 100 / 0.92 × 90.5 ≈ 9836.96.
        val amount = amountStr.toDoubleOrNull() ?: 0.0
        if (amount <= 0.0) {
            converterOutput.value = "0.00"
            return
        }
        // Rates are relative to USD: convert to USD first, then to the target currency
        val rateFrom = rates[from] ?: 1.0
        // A symbol missing from the map is treated as equal to USD.
        val rateTo = rates[to] ?: 1.0

        val amountInUSD = amount / rateFrom
        val result = amountInUSD * rateTo

        // Locale.US keeps the dot as the decimal separator whatever the device locale.
        converterOutput.value = String.format(Locale.US, "%.2f", result)
    }

    // ================= BUDGET & EXPENSE TRACKER =================
    fun addExpense() {
        val desc = expenseDescription.value.trim()
        val amountVal = expenseAmount.value.toDoubleOrNull() ?: 0.0
        // Needs a non-blank description; amounts that fail to parse become 0.0 and are rejected
        // along with zero and negative values.
        if (desc.isNotEmpty() && !(amountVal <= 0.0)) {
            // Stored in the same yyyy-MM-dd form that dailyExpenseTotal compares against, so both
            // must keep the same pattern.
            val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            viewModelScope.launch {
                repository.insertExpense(
                    ExpenseEntity(
                        description = desc,
                        amount = amountVal,
                        category = expenseCategory.value,
                        date = todayDate
                    )
                )
                // The input fields are cleared only after the insert finishes.
                expenseDescription.value = ""
                expenseAmount.value = ""
            }
        }
    }

    fun deleteExpense(entity: ExpenseEntity) {
        viewModelScope.launch {
            repository.deleteExpense(entity)
        }
    }

    // Sum of today's expenses
    val dailyExpenseTotal: StateFlow<Double> = allExpenses.map { list ->
        val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Today's date is computed on each list emission, so after midnight the total changes only
        // when the expense list emits again.
        list.filter { it.date == todayDate }.sumOf { it.amount }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    // ================= NOTES =================
    fun addNote() {
        val title = noteTitle.value.trim()
        val body = noteBody.value.trim()
        // A note needs a title or a body; a note with only a body gets a placeholder title.
        if (title.isEmpty() && body.isEmpty()) return

        viewModelScope.launch {
            repository.insertNote(
                NoteEntity(
                    title = if (title.isEmpty()) "Без названия" else title,
                    content = body
                )
            )
            noteTitle.value = ""
            noteBody.value = ""
        }
    }

    fun deleteNote(entity: NoteEntity) {
        viewModelScope.launch {
            repository.deleteNote(entity)
        }
    }

    // ================= HABITS TRACKER =================
    fun addHabit() {
        val name = habitInputName.value.trim()
        if (name.isEmpty()) return

        viewModelScope.launch {
            repository.insertHabit(
                HabitEntity(name = name, streak = 0, lastCompletedDate = "")
            )
            habitInputName.value = ""
        }
    }

    /**
     * A second completion on the same day does nothing. An empty date, as on a new habit, or
     * yesterday's date adds one to the streak; any other date restarts it at 1. For example,
     * streak 4 done yesterday becomes 5, and done three days ago becomes 1.
     */
    fun completeHabitDaily(habit: HabitEntity) {
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        if (habit.lastCompletedDate == todayStr) {
            return // done today already
        }

        // Check if yesterday was completed for streak continuation
        val isYesterday = isYesterday(habit.lastCompletedDate)
        val nextStreak = if (habit.lastCompletedDate.isEmpty() || isYesterday) {
            habit.streak + 1
        } else {
            // Streak broken
            1
        }

        viewModelScope.launch {
            repository.updateHabitCompletion(habit.id, nextStreak, todayStr)
        }
    }

    private fun isYesterday(dateStr: String): Boolean {
        if (dateStr.isEmpty()) return false
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return try {
            val lastDate = sdf.parse(dateStr) ?: return false
            val cal = Calendar.getInstance()
            // Going one day back through Calendar rolls the year too, so December 31 counts as the
            // day before January 1.
            cal.add(Calendar.DAY_OF_YEAR, -1)
            val habitCal = Calendar.getInstance()
            habitCal.time = lastDate
            cal.get(Calendar.YEAR) == habitCal.get(Calendar.YEAR) &&
                    cal.get(Calendar.DAY_OF_YEAR) == habitCal.get(Calendar.DAY_OF_YEAR)
        } catch (e: Exception) {
            false
        }
    }

    fun deleteHabit(habit: HabitEntity) {
        viewModelScope.launch {
            repository.deleteHabit(habit)
        }
    }

    // ================= DECISION MAKER / RANDOMIZER =================
    fun addRandomizerOption() {
        val opt = randomizerNewOption.value.trim()
        if (opt.isNotEmpty()) {
            randomizerOptions.value = randomizerOptions.value + opt
            randomizerNewOption.value = ""
        }
    }

    fun deleteRandomizerOption(option: String) {
        // At least two options are always kept. Only one copy of a duplicated option goes.
        if (randomizerOptions.value.size > 2) {
            // Since only lists longer than two shrink, the list never goes below two entries.
            randomizerOptions.value = randomizerOptions.value - option
        }
    }

    fun spinDecisionRandomizer() {
        if (isRandomizerSpinning.value) return
        viewModelScope.launch {
            isRandomizerSpinning.value = true
            randomizerResult.value = ""
            // scroll animation simulate
            val flickers = listOf(100L, 100L, 150L, 200L, 250L, 300L, 400L)
            for (fl in flickers) {
                randomizerResult.value = randomizerOptions.value.random()
                delay(fl)
            }
            isRandomizerSpinning.value = false
        }
    }

    // ================= DAILY QUOTE =================
    private fun rotateQuote() {
        val cal = Calendar.getInstance()
        val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        // Day of year runs 1 to 366, so with seven quotes day 45 picks index 45 % 7 = 3. It runs
        // only in init, so the quote changes only when a new ViewModel is created.
        val index = dayOfYear % quotesList.size
        currentQuote.value = quotesList[index].first
        currentQuoteAuthor.value = quotesList[index].second
    }
}
