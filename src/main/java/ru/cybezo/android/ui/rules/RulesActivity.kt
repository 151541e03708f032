/*
 * Shows the rules page for the language named in the launching intent by loading a bundled HTML
 * asset into a WebView that fades in once loading finishes. The WebView's client sends navigated
 * links out to another app, serves the page's font from a raw resource and answers favicon
 * requests with an empty response. Views are found lazily, so they are first touched in onCreate
 * after setContentView.
 */
package ru.cybezo.android.ui.rules

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ru.cybezo.android.R
import ru.cybezo.android.extensions.startAnimate

class RulesActivity : AppCompatActivity() {
    /**
     * Lazy, so this runs after setContentView and after client is set. It starts fully transparent
     * so onPageFinished can fade it in.
     */
    private val webView: WebView by lazy {
        findViewById<WebView>(R.id.rules_web_view).apply {
            alpha = 0f
            webViewClient = client
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    private val closeButton: Button by lazy {
        findViewById(R.id.rules_close)
    }

    private val client = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            view?.startAnimate("alpha", 1f, 1000)
        }

        // Returning true stops the WebView loading the link itself. The URL is handed to whichever
        // app handles ACTION_VIEW.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            startActivity(Intent(Intent.ACTION_VIEW).apply { data = request?.url })
            return true
        }

        // A URL with no path makes path!! throw. The catch turns that into null, so the WebView
        // loads the request normally.
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
            return try {
                with(request.url.path!!) {
                    when {
                        // Answered with no data stream, so the favicon is not fetched from the
                        // assets.
                        endsWith("/favicon.ico") -> WebResourceResponse("image/png", null, null)

                        endsWith("/font.ttf") -> {
                            val typedValue = TypedValue()
                            theme.resolveAttribute(android.R.attr.theme, typedValue, true)

                            // The WebView reads the bundled font from this raw stream in place of
                            // the page's font file.
                            WebResourceResponse(
                                "font/ttf",
                                null,
                                resources.openRawResource(R.font.balsamiq)
                            )
                        }

                        else -> null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the views are inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)

        closeButton.setOnClickListener { finish() }
        // With no language extra nothing loads and the WebView stays invisible. For "en" the page
        // is rules_en.html.
        intent?.getStringExtra("language")?.let { language ->
            webView.loadUrl("file:///android_asset/rules_$language.html")
        }
    }
}
