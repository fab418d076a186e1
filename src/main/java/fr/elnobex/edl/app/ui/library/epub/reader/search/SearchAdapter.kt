/*
 * Lists search-result Locators in a RecyclerView. Each row shows the locator title and a snippet
 * made of the text before the match, the match in bold on a yellow background, and the text after
 * it, parsed as HTML. submit swaps the whole list. Row clicks go to the given listener with that
 * row's locator. Decoration draws a light grey divider under each visible row.
 */
package fr.elnobex.edl.app.ui.library.epub.reader.search

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.databinding.ViewHolderItemEpubSearchResultBinding
import org.readium.r2.shared.publication.Locator

class SearchAdapter (
    private var itemListener: SearchResultViewClickListener
): RecyclerView.Adapter<SearchAdapter.SearchResultViewHolder>() {

    private var results: List<Locator> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = ViewHolderItemEpubSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        holder.bind(results[position], itemListener)
    }

    override fun getItemCount(): Int = results.size

    /**
     * Keeps the given list as is and redraws every row, without computing which items changed.
     */
    fun submit(data: List<Locator>) {
        results = data
        notifyDataSetChanged()
    }

    inner class SearchResultViewHolder(private val binding: ViewHolderItemEpubSearchResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(locator: Locator, listener: SearchResultViewClickListener) {
            binding.searchResultChapterTextView.text = locator.title
            val before = locator.text.before
            val after = locator.text.after
            val highlight = locator.text.highlight
            // The before and after text goes in unescaped, so any markup in it is interpreted. A
            // null part appears as the text null.
            binding.searchResultTextView.text = Html.fromHtml(before + "<span style=\"background:yellow;\"><b>" + highlight + "</b></span>" + after)

            // The listener is set again on every bind so the click reports the locator now shown,
            // not the one from a recycled row.
            itemView.setOnClickListener {
                listener.searchResultViewClickListener(itemView, locator)
            }
        }
    }

    class Decoration : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFE8E8E8.toInt()
            alpha = 255
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The stroke width is computed from 1 dp on each draw, so it follows the view's
            // density.
            paint.strokeWidth = parent.dpF(1)
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                // The line runs from a 16 dp left inset to the parent's right edge, half a dp
                // below the bottom of the child.
                c.drawLine(
                    child.dpF(16), child.y + child.height + child.dpF(.5),
                    parent.width.toFloat(), child.y + child.height + child.dpF(.5),
                    paint
                )
            }
        }
    }

    interface SearchResultViewClickListener {
        fun searchResultViewClickListener(v: View, locator: Locator)
    }

}
