/*
 * Checks that a saved phrase whose plural form cannot be chosen is reported to the game server,
 * with its raw text and parameters, once Continue shows that year.
 */
package ru.cybezo.android

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity
import ru.cybezo.stub.GameServer

@RunWith(RobolectricTestRunner::class)
class ErrorReportTest {
    /**
     * A new server for each test, stopped after it.
     */
    private val server = GameServer().apply { start() }

    @After
    fun stop() = server.stop()

    @Test
    fun aTextWhosePluralCannotBePlacedIsReported() {
        System.setProperty("ru.cybezo.server", server.url)
        // a saved year whose New Year phrase got a negative "happy", which picks no form
        saveTurn(emptyMap(), listOf(mapOf(10014 to mapOf("happy" to -1L, "soul1" to 0L)),
            mapOf(12000 to mapOf("0" to 1L, "1" to 3L))))
        launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
        // The report arrives through the main looper, so the test polls for it.
        waitFor { server.errors.isNotEmpty() }
        val report = server.errors.single()
        assertTrue(report, """"first":"New Year's Eve was %happy"""" in report && """"longParams":{"happy":-1,"soul1":0}""" in report)
    }
}
