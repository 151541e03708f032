/*
 * Robolectric tests of the end of a reign. A saved year, continued at the healer's demand, ends
 * when the king is hanged; the results table is checked, and Exit with a name sends the record.
 * When the server cannot be reached, a dialog keeps the screen open, and its Try again sends the
 * record once a server is up on the same port.
 */
package ru.cybezo.android

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.cybezo.android.ui.game.GameActivity
import ru.cybezo.android.ui.gameOver.GameOverActivity
import ru.cybezo.stub.GameServer

@RunWith(RobolectricTestRunner::class)
class GameOverTest {
    private var started: GameServer? = null

    @After
    fun stop() { started?.stop() }

    /** Continues a reign at the healer's demand with a king of 80 and no prince; "Hang him" ends it. */
    private fun endReign(): GameOverActivity {
        // The king is 80 with no prince, so the hanging leaves no heir. These numbers and stocks
        // are what the results table below scores.
        saveTurn(
            mapOf("kingAge" to 80, "dynastyAge" to 42, "wins" to 2, "looser" to 1, "temples" to 3, "angry" to 20),
            listOf(mapOf(12023 to mapOf("money" to 500L, "0" to 5000L, "1" to 5100L))),
            listOf(20000, 150, 2000, 100, 25, 30000000),
        )
        val game = launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
        game.press("Hang him")
        // The screen the hanging opens is built from the intent the game started.
        return Robolectric.buildActivity(GameOverActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
    }

    /**
     * An empty field reads as its hint in brackets, as it does in the game screen's texts.
     */
    private fun Activity.texts() = window.decorView.all().filter { it.isShown && it is TextView }
        .map { (it as TextView).run { if (this is EditText && text.isEmpty()) "[$hint]" else "$text" } }

    private fun Activity.exitAs(name: String) {
        window.decorView.all().filterIsInstance<EditText>().single { it.hint == "Optional" }.setText(name)
        window.decorView.all().first { it is Button && it.isShown && it.text == "Exit" }.performClick()
    }

    /**
     * The single record the server got, with each value as JSON text, so a name keeps its quotes.
     */
    private fun GameServer.record() = records.single().mapValues { "${it.value}" }

    @Test
    fun endedReignShowsResultsAndExitSendsTheRecord() {
        val server = GameServer().apply { start(); System.setProperty("ru.cybezo.server", url) }.also { started = it }
        val over = endReign()

        // no Play Store answers requestReviewFlow here, so no Rate button follows Exit
        assertEquals(listOf("Voodoo magic was powerless\nTHE KING IS DEAD!", "And there are no heirs ...",
            "Your result: 390", "Criteria", "Quantity", "Points",
            "Age of the Dynasty", "42", "420", "Gold (average)", "20'000", "2", "Grounds (average)", "150", "0",
            "Grains (average)", "2'000", "0", "Peasants (average)", "100", "0", "Warriors (average)", "25", "0",
            "Thalers (average)", "30M", "3", "Win Wars", "2", "10", "Wars Lost", "1", "-50",
            "Temples built", "3", "3", "Happy people (average)", "20", "2",
            "Under what name would you like to go down in history?", "[Optional]", "Exit"), over.texts())

        // The total of 390 is the sum of the points column: 420 + 2 + 3 + 10 - 50 + 3 + 2.
        over.exitAs("Arthur")
        waitFor { over.isFinishing }
        val record = server.record()
        // results run in this order: dynasty age, the six stocks, wins, looser, temples and angry,
        // matching the values saved above.
        assertEquals(listOf("\"Arthur\"", "[42,20000,150,2000,100,25,30000000,2,1,3,20]", "390"),
            listOf(record["name"], record["results"], record["total"]))
    }

    @Test
    fun failedSendWithANameOpensTheDialogWhoseTryAgainSendsAgain() {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("ru.cybezo.server", "http://127.0.0.1:$port/")
        val over = endReign()
        over.exitAs("Arthur")
        // The send fails asynchronously, and the failure dialog follows.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.all().filterIsInstance<TextView>().map { "${it.text}" }
            .containsAll(listOf("Failed to save your record on the server", "Check your internet connection and try again.")))
        assertFalse(over.isFinishing)

        // The server now listens on the same port the failed send used.
        val server = GameServer(port).apply { start() }.also { started = it }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply { assertEquals("Try again", text) }.performClick()
        waitFor { over.isFinishing }
        assertEquals("\"Arthur\"", server.record()["name"])
    }
}
