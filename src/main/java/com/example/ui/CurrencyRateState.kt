/*
 * Three states, loading, success or error, for a currency rate.
 */
package com.example.ui

enum class CurrencyRateState {
    LOADING,
    SUCCESS,
    ERROR
}
