package ru.cybezo.storage

import android.content.Context

/**
 * The application's context, set by AppContextProvider before the first screen opens.
 */
lateinit var appContext: Context

/**
 * Any context other than the application's own holds a screen or a service that could leak.
 */
fun canLeakMemory(context: Context): Boolean = context != context.applicationContext
