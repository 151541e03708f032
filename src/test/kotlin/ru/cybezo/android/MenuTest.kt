/*
 * Launches the menu with no saved game and checks its title, greeting, button and version texts,
 * and that the continue button is hidden.
 */
package ru.cybezo.android

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Test
    fun launcherShowsTheMenuWithoutContinue() {
        val menu = launchMenu()

        fun text(id: Int) = menu.findViewById<TextView>(id).text.toString()
        assertEquals("KINGDOM\nEXAMPLIA", text(R.id.titleLabel))
        assertEquals("Greetings,\nYour Majesty!\nWhat do you want?", text(R.id.greetingLabel))
        // The three button labels are compared in this order of ids.
        assertEquals(listOf("Start a new ruling", "To read the rules", "To watch of best"),
            listOf(R.id.newGameButton, R.id.rulesButton, R.id.bestButton).map(::text))
        assertEquals("Version 2.0.5 (2303012) for Android", text(R.id.versionLabel))
        // GONE rather than INVISIBLE, so the button also takes no layout space.
        assertEquals(View.GONE, menu.findViewById<Button>(R.id.continueGameButton).visibility)
    }
}
