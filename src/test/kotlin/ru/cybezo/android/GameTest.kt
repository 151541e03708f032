/*
 * Robolectric tests of the game screen. They cover a new reign's header and first question, the
 * width of the resource cells, and a year's grain distribution typed on the keypad up to the
 * vizier's report. They also cover tap codes on the resource icons, and the Back key leaving first
 * the amount field and then the game.
 */
package ru.cybezo.android

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class GameTest {

    private fun GameActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only the amounts of the five resource cells; the treasury is read from moneyView instead.
     */
    private val GameActivity.counters
        get() = findViewById<RecyclerView>(R.id.headerResources).all()
            .filter { it.id == R.id.resourceQty }.map { (it as TextView).text.toString() }

    @Test
    fun newRulingShowsTheKingdomAndTheFirstQuestion() {
        val game = newRuling()

        assertEquals("King is 16 y.o., dynasty is 1 y.o.", game.text(R.id.agesView))
        assertEquals("In the treasury 10'000\u00a0thalers.", game.text(R.id.moneyView))
        assertEquals(listOf("5", "150", "2'000", "100", "25"), game.counters)
        assertEquals("The subjects congratulate you\non your accession\nto the throne!\n" +
            "Would you like to visit the market?\nYes\nNo", game.screen)
    }

    @Test
    fun theResourcesShareTheDisplayWidth() {
        // 411 / 5 rounds down to 82 for each cell.
        val cells = newRuling().findViewById<RecyclerView>(R.id.headerResources).run { List(childCount) { getChildAt(it) } }

        // 411 px split among the five resources
        assertEquals(List(5) { 82 }, cells.map { it.width })
    }

    @Test
    fun aYearDistributesTheGrainThenTheVizierReports() {
        val game = newRuling()
        game.press("No")
        // Answers with the last button until the grain question shows.
        game.answerUntil("Would you like to distribute grain stocks yourself?")
        game.press("Yes")

        // the keypad groups the thousands as they are typed, and a digit goes in at the cursor
        game.type("For food", "1200")
        val food = game.window.decorView.all().first { it is EditText && it.hint == "For food" } as EditText
        assertEquals("1'200", food.text.toString())
        food.setSelection(1)
        game.type("For food", "7")
        // Selection 1 puts the cursor after the first digit, so typing 7 turns 1200 into 17200.
        assertEquals("17'200", food.text.toString())
        game.type("For sowing", "300")
        game.press("To give")
        // 17'200 for food with 300 for sowing is refused with this answer.
        assertTrue(game.screen, game.screen.startsWith("Don't you think serfs know how to count?\nPeople are asking"))

        game.type("For food", "400")
        game.press("To give")
        assertTrue(game.screen, game.screen.startsWith("Serfs do not understand your order to distribute grain.\n"))

        game.type("For food", "400")
        game.type("For sowing", "300")
        game.press("To give")
        // 400 for food and 300 for sowing add up to the 700 allocated.
        assertTrue(game.screen, game.screen.startsWith("700\u00a0bushels of grain were allocated from the granaries. " +
            "Of these:\n300\u00a0bushels for sowing and\n400 for food.\n"))

        game.answerUntil("The vizier arrived with a report.")
        game.press("Let in")
        assertTrue(game.screen, game.screen.startsWith("Over the past year in the Kingdom:\n"))
    }

    @Test
    fun codesOnTheResourcesDoubleThemAndAgeTheKing() {
        val game = newRuling()
        val icons = game.findViewById<RecyclerView>(R.id.headerResources)
        // a finger on the middle of each icon's cell, where the header has laid it out
        fun tap(code: String) = code.map { icons.getChildAt(it - '0') }.forEach { cell ->
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                icons.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.left + cell.width / 2f, cell.top + cell.height / 2f, 0))
            }
            // Each tap lets the looper run before the next cell is touched.
            idle()
        }

        tap("42311")
        // Code 42311 doubles the five stocks, from 5 to 10 up to 25 to 50, and raises the treasury
        // from 10'000 to 20'000.
        assertEquals(listOf("10", "300", "4'000", "200", "50"), game.counters)
        assertEquals("In the treasury 20'000\u00a0thalers.", game.text(R.id.moneyView))
        tap("42322")
        // Code 42322 makes the king 80 and leaves the dynasty at 1.
        assertEquals("King is 80 y.o., dynasty is 1 y.o.", game.text(R.id.agesView))
    }

    @Test
    fun firstBackLeavesTheAmountFieldAndTheSecondLeavesTheGame() {
        val game = newRuling()
        game.press("Yes")
        game.press("Refuse")
        val keypad = game.findViewById<View>(R.id.keyboard)
        // Focusing an amount field brings up the keypad.
        game.type("5\u00a0pounds in the gold vault", "1")
        assertEquals(View.VISIBLE, keypad.visibility)

        // The first Back hides the keypad and takes focus from the field without finishing the
        // game.
        game.onBackPressed()
        assertEquals(View.GONE, keypad.visibility)
        assertFalse(game.currentFocus is EditText)
        assertFalse(game.isFinishing)
        game.onBackPressed()
        assertTrue(game.isFinishing)
    }
}
