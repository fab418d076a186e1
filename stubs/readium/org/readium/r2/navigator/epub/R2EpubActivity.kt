// Stand-in for Readium (r2-navigator), not served here: only the members the app calls.
package org.readium.r2.navigator.epub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.navigator.IR2Activity
import org.readium.r2.navigator.pager.R2EpubPageFragment
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.readium.r2.navigator.pager.R2ViewPager
import org.readium.r2.shared.extensions.getPublication
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import kotlin.coroutines.CoroutineContext

/**
 * The EPUB reader. It is started with the publication (putPublication), "publicationPath" and
 * "publicationFileName"; the port of the local server that serves the publication is read from
 * the preference "<identifier>-publicationPort" of "org.readium.r2.settings". Once the subclass
 * has set its content view, the R2ViewPager in it gets one page a reading-order resource, loaded
 * from http://127.0.0.1:<port>/<publicationFileName><href>.
 */
open class R2EpubActivity : AppCompatActivity(), IR2Activity, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    open var allowToggleActionBar = true

    lateinit var preferences: SharedPreferences
    override lateinit var resourcePager: R2ViewPager
    lateinit var publicationPath: String
    lateinit var publicationFileName: String
    override lateinit var publication: Publication
    lateinit var publicationIdentifier: String
    var bookId: Long = -1

    /**
     * Where the reader is: the current resource and the progression in its page.
     */
    val currentLocator: StateFlow<Locator>
        get() {
            val position = resourcePager.currentItem
            val link = publication.readingOrder[position]
            val page = (resourcePager.adapter as? R2PagerAdapter)?.mFragments?.get(position.toLong()) as? R2EpubPageFragment
            return MutableStateFlow(
                Locator(
                    href = link.href,
                    type = link.type ?: "",
                    title = publication.tableOfContents.find { it.href == link.href }?.title,
                    locations = Locator.Locations(progression = page?.webView?.progression)
                )
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
        publicationPath = intent.getStringExtra("publicationPath") ?: throw Exception("publicationPath required")
        publicationFileName = intent.getStringExtra("publicationFileName") ?: throw Exception("publicationFileName required")
        publication = intent.getPublication(this)
        publicationIdentifier = publication.metadata.identifier ?: publication.metadata.title
        bookId = intent.getLongExtra("bookId", -1)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        val pager = findPager(window.decorView) ?: return
        if (::resourcePager.isInitialized && resourcePager === pager) return
        resourcePager = pager
        val port = preferences.getString("$publicationIdentifier-publicationPort", "0")?.toInt()
        val baseUrl = "http://127.0.0.1:$port/" + Uri.encode(publicationFileName.trimStart('/'), "/")
        pager.adapter = R2PagerAdapter(
            supportFragmentManager,
            publication.readingOrder.map { baseUrl + Uri.encode(it.href, "/") },
            publication.metadata.title
        )
    }

    private fun findPager(view: View): R2ViewPager? = when (view) {
        is R2ViewPager -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPager(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Request 2 answers with a "locator" (a chapter or a bookmark): the pager goes to its resource
     * and its page to its progression.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            (data?.getParcelableExtra<Parcelable>("locator") as? Locator)?.let { locator ->
                val index = publication.readingOrder.indexOfFirst { it.href == locator.href.substringBefore('#') }
                if (index >= 0) {
                    resourcePager.currentItem = index
                    val page = (resourcePager.adapter as? R2PagerAdapter)?.mFragments?.get(index.toLong()) as? R2EpubPageFragment
                    page?.webView?.scrollToPosition(locator.locations.progression ?: 0.0)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A tap on a page shows or hides the action bar when allowToggleActionBar.
     */
    open fun onTap(point: PointF): Boolean {
        if (allowToggleActionBar) {
            supportActionBar?.let { if (it.isShowing) it.hide() else it.show() }
        }
        return true
    }
}
