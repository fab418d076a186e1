// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator

import android.content.Context
import android.util.AttributeSet

/**
 * The web view of a reflowable page (id R.id.webView in its page).
 */
class R2WebView(context: Context, attrs: AttributeSet? = null) : R2BasicWebView(context, attrs)
