package com.example.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** result is "success" when rates holds units of each currency per one USD. */
data class CurrencyResponse(val result: String?, val rates: Map<String, Double>?)

interface CurrencyApiService {
    @GET("latest/USD")
    suspend fun getExchangeRates(): CurrencyResponse
}

/**
 * The exchange-rate API; the system property currency.base.url, read once, points it elsewhere.
 */
object CurrencyClient {
    val service: CurrencyApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("currency.base.url", "https://open.er-api.com/v6/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CurrencyApiService::class.java)
    }
}
