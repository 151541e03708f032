package ru.cybezo.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cybezo.android.ui.game.GameActivity
import ru.cybezo.storage.Storage
import ru.cybezo.storage.StorageFactory

@RunWith(RobolectricTestRunner::class)
class WarTest {

    @Test
    fun attackMobilizeHireThenFight() {
        // a reign continued at the random event that offers an attack (question 13)
        Storage(StorageFactory(RuntimeEnvironment.getApplication())).insertTurn("reign", emptyMap(),
            listOf(5L, 150L, 2000L, 100L, 25L, 10000L), listOf(mapOf(12013 to mapOf("0" to 20103L, "1" to 20203L))),
            mapOf("prince" to emptyList(), "princess" to emptyList()), null, emptyMap(), null, null)
        val game = launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
        game.press("Endorse")
        assertTrue(game.screen, game.screen.matches(Regex("The scout counted \\d+\u00a0enemies on the enemy's side!\n" +
            "Of the serfs, \\d+\u00a0men are suitable for mobilization.\nTo mobilize\\?\nYes\nNo")))
        game.press("Yes")
        assertTrue(game.screen, "called up for military service." in game.screen)
        game.type("100 thalers per mercenary", "1000")
        game.press("Give")
        assertTrue(game.screen, "10\u00a0mercenaries have joined our army.\nA total of " in game.screen)

        // the battle comes with the next answer that does not share out grain
        game.answerUntil("News from the front\nfell in battle\nkilled the enemy\ncame into battle\nWarriors\n")
        assertTrue(game.screen, Regex("\nAccording to our calculations, the enemy has .+ left and our .+\\.\\.\\.")
            .containsMatchIn(game.screen))
    }
}
