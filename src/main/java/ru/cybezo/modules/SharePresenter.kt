/*
 * Shared contract for presenters: views call viewIsReady and userAction, and loadAd does nothing
 * unless overridden. The language comes from the stored preference, else the platform's language,
 * else "en". library maps "iw" to Hebrew, "ru" to Russian and anything else to English, building a
 * new instance and reading preferences on every access.
 */
package ru.cybezo.modules

import ru.cybezo.Platform
import ru.cybezo.extension.formatNumbers
import ru.cybezo.localization.English
import ru.cybezo.localization.Hebrew
import ru.cybezo.localization.Language
import ru.cybezo.localization.Russian
import ru.cybezo.storage.KMMPreferences

interface SharePresenter {
    fun viewIsReady()

    fun loadAd(success: Boolean){}

    fun userAction(userData: Map<String, String>)

    val library: Language
        get() = when (language) {
            "iw" -> Hebrew()
            "ru" -> Russian()
            else -> English()
        }

    var language: String
        get() = KMMPreferences().getString(LANGUAGE) ?: Platform().language ?: "en"
        set(value) = KMMPreferences().setString(LANGUAGE, value)

    // Shortens large values with the localized thousand / million suffixes; out-of-range values use format[3]
    fun shortFormat(value: Long, zero: String = "—"): String {
        // Example: 2_500_000 gives "2500" plus format[1], and 25_000_000 gives "25" plus
        // format[2]; zero yields the placeholder, and negative values fall through to format[3].
        val text = if (value == 0L) zero
        else if (0 <= value && value < 100000) value.toString()
        else if (0 <= value && value < 10000000) "${value / 1_000}${library.format[1]}"
        else if (0 <= value && value < 10000000000) "${value / 1_000_000}${library.format[2]}"
        else library.format[3]

        return text.formatNumbers(library.format[0])
    }

    companion object {
        private const val LANGUAGE = "language"
    }
}
