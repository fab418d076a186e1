/*
 * Shows a discover section made of a nested RecyclerView of theme items and a see-all control.
 * newInstance inflates the binding, and bind then drives everything. On the first bind it creates
 * the inner Adapter and attaches it, with a spacing Decoration, to the nested list. On every bind
 * it points the see-all click at the latest list and submits that list. The Adapter builds one
 * ThemeItemViewHolder per theme and passes its listener to each of them, while the Decoration pads
 * the outer and inner edges of each item.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.ThemeItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderSectionThemesBinding

class ThemesSectionViewHolder private constructor(
    val binding: ViewHolderSectionThemesBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): ThemesSectionViewHolder {
            val binding = ViewHolderSectionThemesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ThemesSectionViewHolder(binding)
        }
    }

    interface OnThemeClickListener : ThemeItemViewHolder.OnThemeItemClickListener {
        fun onSeeAllThemeClick(themes: List<ResultSharedType.ResultItemRemote>)
    }

    private var adapter: Adapter? = null

    fun bind(themes: List<ResultSharedType.ResultItemRemote>, onThemeClickListener: OnThemeClickListener) {
        // The adapter is built only once per holder, so item clicks keep going to the listener
        // given on the first bind, while the see-all click below is rebound to each new listener.
        if (adapter == null) {
            adapter = Adapter(onThemeClickListener)
            with(itemView) {
                with(binding.themesSectionContent) {
                    setHasFixedSize(true)
                    adapter = this@ThemesSectionViewHolder.adapter
                    // Without this count check, each new attachment would add another Decoration,
                    // and the offsets of all of them would add up.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(Decoration())
                    }
                }
            }
        }
        with(binding) {
            // This is replaced on every bind, so see-all reports the list from the most recent
            // bind rather than one captured when the holder was first used.
            themesSectionSeeAll.setOnClickListener {
                onThemeClickListener.onSeeAllThemeClick(themes)
            }
        }
        adapter?.submit(themes)
    }

    private inner class Adapter(
        private val onThemeClickListener: ThemeItemViewHolder.OnThemeItemClickListener
    ) : RecyclerView.Adapter<ThemeItemViewHolder>() {

        /**
         * This stays empty until the first submit, so getItemCount returns 0 and no rows are
         * drawn.
         */
        private var _data: List<ResultSharedType.ResultItemRemote> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeItemViewHolder {
            return ThemeItemViewHolder.newInstance(parent)
        }

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: ThemeItemViewHolder, position: Int) {
            holder.bind(_data[position], onThemeClickListener)
        }

        fun submit(data: List<ResultSharedType.ResultItemRemote>) {
            _data = data
            // The whole list is redrawn on each submit, because no diff is made between the old
            // and new data.
            notifyDataSetChanged()
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only horizontal offsets are set, converted with view.dp. For three items, the first
            // gets 16 left and 10 right, the middle gets 10 and 10, and the last gets 10 left and
            // 16 right. Neighbours therefore sit 20 apart, and a single item that is both first
            // and last gets 16 on each side.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 10), 0,
                view.dp(if (parent.isLastItem(view)) 16 else 10), 0
            )
        }
    }

}
