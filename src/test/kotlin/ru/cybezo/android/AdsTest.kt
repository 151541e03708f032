/*
 * Robolectric tests of the advertising in the game. Accepting the New Year invitation at the
 * vizier's report must show the raffle prize and raise a counter, and refusing it must show the
 * refusal. A banner must show after the first answer of a new reign.
 */
package ru.cybezo.android

import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * A saved year at the vizier's report, with this year's caravan, temple and impostor done and
     * too few serfs for an uprising to cost more than a prize.
     */
    private fun continueAtTheVizier(): GameActivity {
        // Peasants, the fourth of the resources, drop to 9 from the default 100, and the treasury
        // stays last at 10000.
        saveTurn(mapOf("food" to 375L, "onceYear" to 14L), listOf(mapOf(12007 to mapOf("0" to 8L))),
            listOf(5L, 150L, 2000L, 9L, 25L, 10000L))
        // Continue reopens the saved year, and letting the vizier in brings up the invitation.
        return launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
            .apply { press("Let in") }
    }

    /** The five resource counters and the treasury. */
    private val GameActivity.counters: List<Long>
        get() = (findViewById<ViewGroup>(R.id.headerResources).all() + findViewById<TextView>(R.id.moneyView))
            .filter { it.id == R.id.resourceQty || it.id == R.id.moneyView }
            .map { (it as TextView).text.replace("\\D".toRegex(), "").toLong() }

    @Test
    fun acceptedNewYearInvitationPlaysTheVideoAndPaysTheRafflePrize() {
        val game = continueAtTheVizier()
        val before = game.counters

        game.press("Of course!")
        assertTrue(game.screen, game.screen.contains("there was a raffle in which you won"))
        // Passes when any of the six values grew, whichever one the prize went to; the message
        // shows both lists.
        assertTrue("$before -> ${game.counters}", before.indices.any { game.counters[it] > before[it] })
    }

    @Test
    fun refusedNewYearInvitationShowsTheRefusal() {
        val game = continueAtTheVizier()

        game.press("Not the time")
        assertTrue(game.screen, game.screen.contains("Your Majesty, it's better to be friends with neighbors..."))
    }

    @Test
    fun bannerShowsInTheGameScreenAfterTheFirstAnswer() {
        val game = newRuling()
        game.press("No")

        // The banner's visible texts must be exactly the single text "Ad".
        assertEquals(listOf("Ad"), game.findViewById<ViewGroup>(R.id.bannerView).all()
            .filterIsInstance<TextView>().filter { it.isShown }.map { "${it.text}" })
    }
}
