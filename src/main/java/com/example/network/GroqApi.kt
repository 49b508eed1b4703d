package com.example.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

data class GroqMessage(val role: String, val content: String)

data class GroqRequest(val model: String, val messages: List<GroqMessage>, val max_tokens: Int)

/** The reply's text, which the server may leave out. */
data class GroqReply(val content: String?)

data class GroqChoice(val message: GroqReply?)

data class GroqResponse(val choices: List<GroqChoice>?)

interface GroqApiService {
    @POST("chat/completions")
    suspend fun chatCompletions(@Header("Authorization") authHeader: String, @Body request: GroqRequest): GroqResponse
}

/**
 * The OpenAI-compatible chat API; the system property groq.base.url, read once, points it elsewhere.
 */
object GroqRetrofitClient {
    val service: GroqApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("groq.base.url", "https://api.groq.com/openai/v1/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GroqApiService::class.java)
    }
}
