/*
 * Fills one reading-list card from a nullable HomeReadingList, taken through its bookstore: list
 * title, bookstore name, a two-line address, a cover image and a round logo. Both images go
 * through the Koin-injected Coil ImageLoader with drawable placeholders. The discover button
 * reports the list's item ID to the DiscoverAdapter listener. Holders are only built through
 * newInstance, which inflates the view binding.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.transform.CircleCropTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.ui.discover.adapter.DiscoverAdapter
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.databinding.ViewHolderItemReadingListBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReadingItemViewHolder private constructor(val binding: ViewHolderItemReadingListBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, then handed to both image loads in bind.
     */
    private val imageLoader: ImageLoader by inject()

    companion object {
        fun newInstance(parent: ViewGroup): ReadingItemViewHolder {
            // Inflated with attachToRoot false, because RecyclerView attaches the item view
            // itself.
            val mBinding = ViewHolderItemReadingListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return ReadingItemViewHolder(mBinding)
        }
    }

    fun bind(readingList: ReadingListSharedTypes.HomeReadingList?,
             onDiscoverClickListener: DiscoverAdapter.OnItemClickListener){

        binding.readingSectionTitle.text = readingList?.title

        binding.readingSectionSubTitle.text = readingList?.bookstore?.title

        // Address, zip and city fall back to empty strings, so address "1 rue A", zip "75001" and
        // city "Paris" give "1 rue A, 75001\nParis", and a missing zip gives "1 rue A, \nParis";
        // with no address object the text is null.
        binding.readingSectionDescription.text = readingList?.bookstore?.address?.let { "${it.address ?: ""}, ${it.zip ?: ""}\n${it.city ?: ""}" }


        // When the list, bookstore, cover or URL is missing, the URL is null and the fallback
        // drawable shows; the placeholder covers the loading time.
        binding.readingSectionImage.load(readingList?.bookstore?.cover?.url, imageLoader) {
            placeholder(itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect))
            fallback(itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect))
        }

        binding.readingSectionAuthorAvatar.load(readingList?.bookstore?.logo?.url, imageLoader) {
            transformations(CircleCropTransformation())
            crossfade(true)
            placeholder(itemView.context.getCompatDrawable(R.drawable.ph_item_circle))
            fallback(itemView.context.getCompatDrawable(R.drawable.ph_item_circle))
        }

        // A listener is set even for a null list, but then a tap does nothing; otherwise it sends
        // url.itemID.
        binding.readingSectionDiscoverButton.setOnClickListener { view ->
            readingList?.let {
                onDiscoverClickListener.readingListOnClick(view, it.url.itemID)
            }
        }

    }

    interface OnReadingClickListener {
        fun readingListOnClick(view: View, readingListID: Int)
    }
}
