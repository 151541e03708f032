/*
 * Starts logging through Platform when the application process is created, and keeps one shared
 * list of drawable icon ids.
 */
package ru.cybezo.android

import android.app.Application
import ru.cybezo.Platform

class App: Application() {

    override fun onCreate() {
        super.onCreate()
        Platform().initLog()
    }

    companion object {
        val icons = listOf(
            R.drawable.ic_chest,
            R.drawable.ic_fields,
            R.drawable.ic_corn,
            R.drawable.ic_peoples,
            R.drawable.ic_warior,
            R.drawable.ic_money)
    }
}
