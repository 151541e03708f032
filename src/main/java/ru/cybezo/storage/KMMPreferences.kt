/*
 * Reads and writes string settings in the private "settings" SharedPreferences file. appContext
 * must be set before the first instance is made, and a missing key reads as null.
 */
package ru.cybezo.storage

import android.content.Context

/**
 * Settings kept in the app's SharedPreferences.
 */
class KMMPreferences {
    private val preferences = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
