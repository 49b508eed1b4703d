/*
 * Builds the Room database and its repository inside AppContainer. BoldEasyApplication creates
 * that container lazily on first access, so the whole process shares one database and one
 * repository.
 */
package com.example

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.example.data.BoldEasyDatabase
import com.example.data.BoldEasyRepository

/**
 * Builds the app's one file database and its repository.
 */
class AppContainer(context: Context) {
    private val database = Room.databaseBuilder(context, BoldEasyDatabase::class.java, "bold_easy.db").build()
    val repository = BoldEasyRepository(database.dao())
}

class BoldEasyApplication : Application() {
    val container by lazy { AppContainer(this) }
}
