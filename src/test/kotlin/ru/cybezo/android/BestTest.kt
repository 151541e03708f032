/*
 * Robolectric test of the best rulers screen against a local GameServer. With nothing listening on
 * the chosen port, the screen shows the request's error and Try again. Once the server is up with
 * two records, Try again lists them by points, and Close finishes the screen.
 */
package ru.cybezo.android

import android.view.View
import android.widget.Button
import android.widget.TextView
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.best.BestActivity
import ru.cybezo.storage.BestModel
import ru.cybezo.stub.GameServer

@RunWith(RobolectricTestRunner::class)
class BestTest {
    private var started: GameServer? = null

    @After
    fun stop() { started?.stop() }

    /**
     * Posts a record to the server's record path in the app's BestModel form. gameId and name both
     * take the name, and the results start with the dynasty age and end with the wins.
     */
    private fun GameServer.post(name: String, dynastyAge: Long, wins: Long) {
        val record = Json.encodeToString(BestModel(name, name, "phone", "2.0.5", "US_en", listOf(dynastyAge, 0, 0, 0, 0, 0, 0, wins)))
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(url + "record"))
            .POST(HttpRequest.BodyPublishers.ofString(record)).build(), HttpResponse.BodyHandlers.discarding())
    }

    @Test
    fun bestRulersAfterTryAgainOnceTheServerIsUp() {
        // A free port, closed at once, so requests fail until GameServer starts on it.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("ru.cybezo.server", "http://127.0.0.1:$port/")
        val best = launchMenu().open(R.id.bestButton, BestActivity::class.java)
        fun texts() = best.window.decorView.all().filter { it.isShown && it is TextView }.map { "${(it as TextView).text}" }
        val reload = best.findViewById<Button>(R.id.best_reload)
        // The request fails asynchronously, so the test waits for Try again to show.
        waitFor { reload.isShown }
        // the failure's own message
        val error = best.findViewById<TextView>(R.id.best_error).text.toString()
        assertTrue(error.contains("127.0.0.1"))
        assertEquals(listOf("The best rulers", error, "Try again", "Close"), texts())

        val server = GameServer(port).apply { start() }.also { started = it }
        server.post("Arthur", 30, 1)
        server.post("Bertha", 120, 0)
        reload.performClick()
        waitFor { !reload.isShown }
        idle()
        // Points go ten for each dynasty year plus five for each win. Bertha, with 120 years and
        // no wins, scores 1 200 and ranks above Arthur, whose 30 years and one win give 305.
        assertEquals(listOf("The best rulers", "1. Bertha (Dynasty 120\u00a0years old)", "1\u00a0200",
            "2. Arthur (Dynasty 30\u00a0years old)", "305", "Close"), texts())

        best.findViewById<View>(R.id.best_exit).performClick()
        assertTrue(best.isFinishing)
    }
}
