/*
 * Continues a saved reign at a question that offers an attack. The test endorses the attack,
 * mobilizes, hires mercenaries and answers until the battle report appears.
 */
package ru.cybezo.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class WarTest {

    @Test
    fun attackMobilizeHireThenFight() {
        // a reign continued at the random event that offers an attack (question 13)
        saveTurn(emptyMap(), listOf(mapOf(12013 to mapOf("0" to 20103L, "1" to 20203L))))
        val game = launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
        game.press("Endorse")
        // The counts are matched by \d+ because the test does not fix them.
        assertTrue(game.screen, game.screen.matches(Regex("The scout counted \\d+\u00a0enemies on the enemy's side!\n" +
            "Of the serfs, \\d+\u00a0men are suitable for mobilization.\nTo mobilize\\?\nYes\nNo")))
        game.press("Yes")
        assertTrue(game.screen, "called up for military service." in game.screen)
        // 1000 thalers at 100 per mercenary makes the 10 mercenaries asserted below.
        game.type("100 thalers per mercenary", "1000")
        game.press("Give")
        assertTrue(game.screen, "10\u00a0mercenaries have joined our army.\nA total of " in game.screen)

        // the battle comes with the next answer that does not share out grain
        game.answerUntil("News from the front\nfell in battle\nkilled the enemy\ncame into battle\nWarriors\n")
        // Each .+ stays within one line, since . does not match a line break in a default Kotlin
        // Regex.
        assertTrue(game.screen, Regex("\nAccording to our calculations, the enemy has .+ left and our .+\\.\\.\\.")
            .containsMatchIn(game.screen))
    }
}
