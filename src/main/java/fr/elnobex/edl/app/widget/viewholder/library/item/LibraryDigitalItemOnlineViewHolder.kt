/*
 * Shows one row of the digital library: cover, title, author and a download control made of an
 * icon and a progress bar. bind shows the data when an item is given, or a placeholder when the
 * item is null. The placeholder lays drawable overlays on the views and removes the click
 * listeners. bindData clears those overlays again, so a recycled row can switch between the two
 * states. Later, updateProgressBar (driven by a WorkManager WorkInfo) and updateDownloadIcon
 * (driven by a downloaded flag) change only the icon and the progress bar. The cover is loaded
 * with a Coil ImageLoader obtained from Koin.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import coil.ImageLoader
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.databinding.ViewHolderItemDigitalLibraryMetadataBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LibraryDigitalItemOnlineViewHolder private constructor(
    val binding: ViewHolderItemDigitalLibraryMetadataBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    companion object {
        fun newInstance(parent: ViewGroup): LibraryDigitalItemOnlineViewHolder {
            val binding = ViewHolderItemDigitalLibraryMetadataBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return LibraryDigitalItemOnlineViewHolder(binding)
        }
    }

    /**
     * A tap on the row passes the whole item, while a tap on the download icon passes only the
     * productID.
     */
    interface OnClickDigitalBookListener {
        fun onClickDigitalBookListener(view: View, digitalProduct: ProductVariationSharedType.LightRepresentation)
        fun onDownloadDigitalBookListener(view: View, productID: Int)
    }

    /**
     * Koin's inject is lazy, so the loader is resolved the first time a cover is loaded.
     */
    private val imageLoader: ImageLoader by inject()

    fun bind(
        item: ProductVariationSharedType.LightRepresentation?,
        itemOffline: DigitalProduct?,
        listener: OnClickDigitalBookListener
    ) {
        when {
            item != null -> bindData(item, itemOffline, listener)
            else -> bindPlaceHolder()
        }
    }

    private fun bindData(
        item: ProductVariationSharedType.LightRepresentation,
        itemOffline: DigitalProduct?,
        listener: OnClickDigitalBookListener
    ) {
        with(itemView) {
            setOnClickListener {
                listener.onClickDigitalBookListener(it, item)
            }
        }
        with(binding) {
            // These overlays are set by bindPlaceHolder. If they were not cleared, a recycled row
            // would keep showing placeholder shapes over real data.
            digitalLibraryAuthor.foreground = null
            digitalLibraryTitle.foreground = null
            digitalLibraryImage.foreground = null
            digitalLibraryDownloadImageView.foreground = null

            digitalLibraryTitle.text = item.metadata.title
            // The author is taken only from the offline record, so the text becomes empty when
            // itemOffline is null.
            digitalLibraryAuthor.text = itemOffline?.authors

            // Any exception thrown while loading the cover is ignored, and the rest of the row
            // still binds.
            try {
                with(digitalLibraryImage) {
                    load(item.metadata.cover.url, imageLoader)
                }
            } catch (e: Exception) {
                /* Nothing to do there */
            }
            // There are three outcomes. True shows the downloaded icon, false shows the download
            // icon, and null, which includes having no offline record at all, shows the stop icon
            // with the bar visible and indeterminate.
            when (itemOffline?.downloaded) {
                true -> {
                    digitalLibraryDownloadProgressBar.visibility = View.GONE
                    digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_downloaded)
                }

                false -> {
                    digitalLibraryDownloadProgressBar.visibility = View.GONE
                    digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download)
                }

                else -> {
                    with(digitalLibraryDownloadProgressBar) {
                        visibility = View.VISIBLE
                    }
                    digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)
                    with(digitalLibraryDownloadProgressBar) {
                        visibility = View.GONE
                    }
                    with(digitalLibraryDownloadProgressBar) {
                        isIndeterminate = true
                    }
                    with(digitalLibraryDownloadProgressBar) {
                        visibility = View.VISIBLE
                    }
                }
            }
            // The row's itemView, not the tapped icon, is passed as the view argument.
            digitalLibraryDownloadImageView.setOnClickListener {
                listener.onDownloadDigitalBookListener(itemView, item.productID)
            }

            // The root is reset to enabled and fully opaque every time real data is bound.
            digitalLibraryMetadataRoot.apply {
                isEnabled = true
                alpha = 1f
            }
        }
    }

    /**
     * The placeholder overlay is put on four views, their text and images are emptied, and both
     * click listeners are removed, so tapping a placeholder row does nothing. The progress bar is
     * left as it was.
     */
    private fun bindPlaceHolder() {
        with(itemView) {
            binding.digitalLibraryAuthor.apply {
                foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
            }
            binding.digitalLibraryImage.apply {
                foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
            }
            binding.digitalLibraryTitle.apply {
                foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
            }
            binding.digitalLibraryDownloadImageView.apply {
                foreground = itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)
            }
        }
        with(binding) {
            digitalLibraryAuthor.text = null
            digitalLibraryTitle.text = null
            digitalLibraryImage.setImageDrawable(null)
            digitalLibraryDownloadImageView.setImageDrawable(null)
            digitalLibraryDownloadImageView.setOnClickListener(null)
            itemView.setOnClickListener(null)
        }
    }

    /**
     * SUCCEEDED leads to the downloaded icon, FAILED and CANCELLED lead back to the download icon,
     * and ENQUEUED and RUNNING show the stop icon with progress. Any other state, such as BLOCKED,
     * changes nothing.
     */
    fun updateProgressBar(workInfo: WorkInfo) {
        with(itemView) {
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_downloaded)
                }
                WorkInfo.State.FAILED,
                WorkInfo.State.CANCELLED -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download)
                }
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING -> {
                    // The value is read from the "Progress_work" key of the progress data and
                    // falls back to 0 when that key is missing. A value of 0, as for an enqueued
                    // job that has reported nothing yet, shows an indeterminate bar. A value of 45
                    // switches the bar to determinate at 45.
                    val progress: Int = workInfo.progress.getInt("Progress_work", 0)
                    binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)
                    if (progress == 0) {
                        with(binding.digitalLibraryDownloadProgressBar) {
                            visibility = View.GONE
                        }
                        with(binding.digitalLibraryDownloadProgressBar) {
                            isIndeterminate = true
                        }
                        with(binding.digitalLibraryDownloadProgressBar) {
                            visibility = View.VISIBLE
                        }
                    } else {
                        binding.digitalLibraryDownloadProgressBar.isIndeterminate = false
                        binding.digitalLibraryDownloadProgressBar.progress = progress

                    }
                }
                else -> {}
            }
        }
    }

    /**
     * This uses the same three-way mapping as bindData, for when only the downloaded flag has
     * changed. Null shows the stop icon and leaves the bar visible and indeterminate.
     */
    fun updateDownloadIcon(isDownloaded: Boolean?) {
        with(itemView) {
            when (isDownloaded) {
                true -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_downloaded)
                }
                false -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download)
                }
                null -> {
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)
                    with(binding.digitalLibraryDownloadProgressBar) {
                        visibility = View.GONE
                    }
                    with(binding.digitalLibraryDownloadProgressBar) {
                        isIndeterminate = true
                    }
                    with(binding.digitalLibraryDownloadProgressBar) {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
