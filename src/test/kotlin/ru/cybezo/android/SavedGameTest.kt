/*
 * Tests of saved games. One answers a question in a new game, leaves and checks that continue
 * reopens the same screen. The other checks that the icon sequence steps back to the previous
 * turn's screen.
 */
package ru.cybezo.android

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class SavedGameTest {

    @Test
    fun continueReopensTheLastAnsweredQuestion() {
        val menu = launchMenu()
        val game = menu.open(R.id.newGameButton, GameActivity::class.java)
        // The menu is paused and resumed by hand around the game, so the continue button is read
        // after a resume.
        getInstrumentation().callActivityOnPause(menu)
        game.press("No")
        val saved = game.screen
        game.onBackPressed()
        getInstrumentation().callActivityOnResume(menu)

        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.continueGameButton).visibility)
        assertEquals(saved, menu.open(R.id.continueGameButton, GameActivity::class.java).screen)
    }

    @Test
    fun undoCodeOnTheResourceIconsShowsThePreviousTurn() {
        val game = newRuling()
        game.press("No")
        val first = game.screen
        // Answers with the last shown button, whatever its label.
        game.press(game.lastButton)
        assertTrue(game.screen != first)

        // The digits of "42300" are child indices of this list, clicked in order.
        val icons = game.findViewById<RecyclerView>(R.id.headerResources)
        "42300".forEach { icons.getChildAt(it - '0').performClick(); idle() }
        assertEquals(first, game.screen)
    }

    /**
     * isShown also requires every ancestor to be visible. With no shown button, last throws
     * NoSuchElementException.
     */
    private val GameActivity.lastButton: String
        get() = findViewById<RecyclerView>(R.id.contentView).all()
            .filterIsInstance<android.widget.Button>().last { it.isShown }.text.toString()
}
