// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator.pager

import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import fr.elnobex.edl.R
import org.readium.r2.navigator.R2WebView
import org.readium.r2.navigator.epub.R2EpubActivity

/**
 * A page of the pager: a web view (id R.id.webView) that loads the resource's URL from the local
 * server. A tap is handed to the reader activity's onTap.
 */
class R2EpubPageFragment : Fragment() {

    var webView: R2WebView? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FrameLayout(inflater.context)
        val tapDetector = GestureDetector(inflater.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean =
                (activity as? R2EpubActivity)?.onTap(PointF(e.x, e.y)) ?: false
        })
        webView = R2WebView(inflater.context).apply {
            id = R.id.webView
            setOnTouchListener { _, event -> tapDetector.onTouchEvent(event); false }
            loadUrl(requireArguments().getString(ARG_URL)!!)
        }
        view.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        fun newInstance(url: String, title: String?): R2EpubPageFragment =
            R2EpubPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putString(ARG_TITLE, title)
                }
            }
    }
}
