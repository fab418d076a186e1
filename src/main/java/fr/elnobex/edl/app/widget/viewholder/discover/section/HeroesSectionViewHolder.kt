/*
 * Shows a horizontal row of heroes sorted by name, with a see-all button. On the first call, bind
 * builds the nested adapter and spacing decoration; later calls only reset the button handler and
 * resubmit data. The adapter holds the HeroesSeriesListener from the first bind. That one listener
 * serves both hero taps and the see-all action.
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
import fr.elnobex.edl.app.widget.viewholder.discover.item.HeroItemViewHolder
import fr.elnobex.edl.data.model.hero.HeroSharedType.FullHeroExcludeProductMetas
import fr.elnobex.edl.databinding.ViewHolderSectionHeroesBinding

class HeroesSectionViewHolder private constructor(
    val binding: ViewHolderSectionHeroesBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, then kept so rebinding reuses the same adapter.
     */
    private var adapter: Adapter? = null

    fun bind(
        heroes: List<FullHeroExcludeProductMetas>,
        onHeroClickListener: HeroesSeriesListener
    ) {
        // Created once; the listener captured here stays in use for hero taps even if a later bind
        // passes a different one.
        val adapter = this.adapter ?: Adapter(onHeroClickListener).also {
            this.adapter = it
            binding.heroesSectionContent.apply {
                setHasFixedSize(true)
                this.adapter = it
                if (itemDecorationCount == 0) {
                    addItemDecoration(Decoration())
                }
            }
        }
        binding.heroSectionSeeAllButton.setOnClickListener {
            // Reports the section's root view, not the tapped button, as the view.
            onHeroClickListener.onSeeAllHeroesSeriesClick(binding.root)
        }
        // sortedBy returns a new list, so the caller's order does not affect the display and the
        // caller's list is left as it is.
        adapter.submit(heroes.sortedBy { it.name })
    }

    private inner class Adapter(private val onHeroClickListener: HeroesSeriesListener) :
        RecyclerView.Adapter<HeroItemViewHolder>() {
        private var _data: List<FullHeroExcludeProductMetas> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroItemViewHolder = HeroItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: HeroItemViewHolder, position: Int) {
            holder.bind(_data[position], onHeroClickListener)
        }

        fun submit(data: List<FullHeroExcludeProductMetas>) {
            _data = data
            // Full refresh of every item; nothing is diffed.
            notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(parent: ViewGroup): HeroesSectionViewHolder {
            val binding = ViewHolderSectionHeroesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HeroesSectionViewHolder(binding)
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 4 dp on each side between items makes 8 dp gaps, while the first and last items get
            // 16 dp on their outer side; vertical offsets are 0.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 4),
                0,
                view.dp(if (parent.isLastItem(view)) 16 else 4),
                0
            )
        }
    }

    /**
     * One listener receives both individual hero taps and the see-all action.
     */
    interface HeroesSeriesListener {
        fun onHeroClick(view: View, hero: FullHeroExcludeProductMetas)

        fun onSeeAllHeroesSeriesClick(view: View)
    }
}
