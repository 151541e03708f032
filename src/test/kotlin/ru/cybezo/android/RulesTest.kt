/*
 * Opens the rules from the menu. It checks that the WebView loaded the English asset page and that
 * the page's font request is answered with the app's raw font resource. Closing the screen must
 * finish the activity.
 */
package ru.cybezo.android

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cybezo.android.ui.rules.RulesActivity

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun rulesPageOfTheLanguageWithItsFont() {
        val rules = launchMenu().open(R.id.rulesButton, RulesActivity::class.java)
        val web = shadowOf(rules.findViewById<WebView>(R.id.rules_web_view))
        // lastLoadedUrl comes from Robolectric's shadow of the WebView.
        assertEquals("file:///android_asset/rules_en.html", web.lastLoadedUrl)
        // The page names font.ttf, so the interception tested below is the path the page itself
        // takes.
        assertTrue(rules.assets.open("rules_en.html").reader().readText().contains("font.ttf"))

        // the page asks for its font, and the screen answers with the app's font
        val font = web.webViewClient.shouldInterceptRequest(null, object : WebResourceRequest {
            // Only the URL matters to the client. The other request fields are fixed, and a null
            // response fails the test through the !! operator.
            override fun getUrl() = Uri.parse("file:///android_asset/font.ttf")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })!!
        // The served bytes must equal the whole raw font resource.
        assertArrayEquals(rules.resources.openRawResource(R.font.balsamiq).readBytes(), font.data.readBytes())

        rules.findViewById<Button>(R.id.rules_close).performClick()
        // The close button must finish the activity.
        assertTrue(rules.isFinishing)
    }
}
