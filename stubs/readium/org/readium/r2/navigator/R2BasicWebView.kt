// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * The web view of one resource page. It scrolls the page itself (horizontally when paginated,
 * vertically in scroll mode) and keeps its progression in the page, from 0 to 1.
 */
@SuppressLint("SetJavaScriptEnabled")
open class R2BasicWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var progression: Double = 0.0

    private var scrollMode = false

    init {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            // a position asked for before the page was loaded is applied once it is
            override fun onPageFinished(view: WebView?, url: String?) {
                if (progression > 0) scrollToPosition(progression)
            }
        }
    }

    fun runJavaScript(javascript: String, callback: ((String) -> Unit)? = null) {
        evaluateJavascript(javascript) { callback?.invoke(it) }
    }

    /**
     * Sets a CSS variable of the page (a user setting such as "--USER__fontSize").
     */
    fun setProperty(key: String, value: String) {
        runJavaScript("document.documentElement.style.setProperty(${JSONObject.quote(key)}, ${JSONObject.quote(value)});")
    }

    fun scrollToPosition(progression: Double) {
        this.progression = progression
        runJavaScript(
            if (scrollMode) "window.scrollTo(0, document.scrollingElement.scrollHeight * $progression);"
            else "window.scrollTo(document.scrollingElement.scrollWidth * $progression, 0);"
        )
    }

    fun scrollToStart() {
        scrollToPosition(0.0)
    }

    fun scrollToEnd() {
        scrollToPosition(1.0)
    }

    fun setScrollMode(on: Boolean) {
        scrollMode = on
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val range = if (scrollMode) computeVerticalScrollRange() - height else computeHorizontalScrollRange() - width
        if (range > 0) progression = ((if (scrollMode) t else l).toDouble() / range).coerceIn(0.0, 1.0)
    }
}
