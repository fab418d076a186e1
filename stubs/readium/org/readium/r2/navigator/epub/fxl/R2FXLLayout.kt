// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator.epub.fxl

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a fixed-layout page (id R.id.r2FXLLayout), holding its web views
 * (R.id.firstWebView, R.id.secondWebView or R.id.webViewSingle).
 */
class R2FXLLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
