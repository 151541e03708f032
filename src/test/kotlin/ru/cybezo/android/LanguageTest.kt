/*
 * Robolectric tests of the language choice. The menu's setup dialog lists the languages, and the
 * chosen one shows at once and after a new launch. Leaving the dialog by Back keeps the menu
 * buttons enabled, and a device set to Hebrew gets Hebrew titles and the Hebrew rules page.
 */
package ru.cybezo.android

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.cybezo.android.ui.rules.RulesActivity
import ru.cybezo.localization.Hebrew

@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    @Test
    fun chosenLanguageShowsAtOnceAndAtTheNextStart() {
        val menu = launchMenu()
        menu.findViewById<View>(R.id.setupButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Two choices in this order, so item 1 below is Russian.
        assertEquals(listOf("English", "Русский"), (0 until dialog.listView.count).map { dialog.listView.getItemAtPosition(it) })
        shadowOf(dialog.listView).performItemClick(1)
        idle()

        val greeting = "Приветствуем Вас,\nВаше Величество!\nЧего изволите?"
        assertEquals(greeting, menu.findViewById<TextView>(R.id.greetingLabel).text.toString())
        // A new launch still shows the Russian greeting, so the choice outlives the screen that
        // made it.
        assertEquals(greeting, launchMenu().findViewById<TextView>(R.id.greetingLabel).text.toString())
    }

    @Test
    fun languageListLeftByBackKeepsTheMenuWorking() {
        val menu = launchMenu()
        menu.findViewById<View>(R.id.setupButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).onBackPressed()
        // Back dismisses the list without a choice.
        idle()

        assertTrue(listOf(R.id.newGameButton, R.id.rulesButton, R.id.bestButton).all { menu.findViewById<View>(it).isEnabled })
    }

    @Test
    @Config(qualifiers = "iw")
    fun hebrewDeviceGetsHebrew() {
        // The iw qualifier sets the device locale to Hebrew.
        val menu = launchMenu()
        assertEquals(Hebrew().menuResources[0], menu.findViewById<TextView>(R.id.titleLabel).text.toString())
        val rules = menu.open(R.id.rulesButton, RulesActivity::class.java)
        // The rules screen loads its page from the assets, with the language code in the file
        // name.
        assertEquals("file:///android_asset/rules_iw.html", shadowOf(rules.findViewById<WebView>(R.id.rules_web_view)).lastLoadedUrl)
    }
}
