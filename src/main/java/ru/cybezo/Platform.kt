/*
 * Reports the Android platform, SDK level and current locale, and installs Napier's debug logger.
 */
package ru.cybezo

import android.os.Build
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import java.util.Locale

class Platform {
    val platform: String = "Android"
    val osVersion: String = Build.VERSION.SDK_INT.toString()
    /**
     * Language and country read the default locale on each access, so later locale changes show
     * up.
     */
    val language: String
        get() = Locale.getDefault().language
    val country: String
        get() = Locale.getDefault().country

    fun initLog() {
        Napier.base(DebugAntilog())
    }
}
