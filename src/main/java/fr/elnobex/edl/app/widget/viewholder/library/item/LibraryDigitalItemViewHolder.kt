/*
 * Shows one digital library product in a RecyclerView row (title, authors, cover and download
 * state), or a placeholder look when the item is null. bind sends non-null items to bindData and
 * null ones to bindPlaceHolder. updateProgressBar and updateDownloadIcon later change only the
 * progress bar and download icon, from a WorkManager WorkInfo or a nullable downloaded flag. Row
 * and icon clicks go to the OnClickDigitalBookListener passed to each bind call, and covers load
 * through an ImageLoader injected by Koin.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import coil.ImageLoader
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.databinding.ViewHolderItemDigitalLibraryMetadataBinding
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LibraryDigitalItemViewHolder private constructor(val binding: ViewHolderItemDigitalLibraryMetadataBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {
        /**
         * The layout is inflated with attachToRoot false because the RecyclerView attaches the row
         * itself.
         */
        fun newInstance(parent: ViewGroup): LibraryDigitalItemViewHolder {
            val binding = ViewHolderItemDigitalLibraryMetadataBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LibraryDigitalItemViewHolder(binding)
        }
    }

    /**
     * Resolved lazily from Koin on first use, so it is only looked up once a cover is loaded.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * The listener is only used for a non-null item; a null item gets the placeholder and loses
     * any earlier listeners.
     */
    fun bind(item: DigitalProduct?, listener: LibraryDigitalItemViewHolder.OnClickDigitalBookListener) {
        when {
            item != null -> {
                bindData(item, listener)
            }
            else -> {
                bindPlaceHolder()
            }
        }
    }

    private fun bindData(item: DigitalProduct, listener: OnClickDigitalBookListener) {
        with(itemView) {
            itemView.setOnClickListener {
                listener.onClickDigitalBookListener(it, item)
            }
            // A recycled holder may still carry placeholder foregrounds from an earlier null bind,
            // so they are cleared before real data is shown.
            binding.digitalLibraryAuthor.setForeground(null)
            binding.digitalLibraryTitle.setForeground(null)
            binding.digitalLibraryImage.setForeground(null)
            binding.digitalLibraryDownloadImageView.setForeground(null)

            binding.digitalLibraryTitle.text = item.title
            binding.digitalLibraryAuthor.text = item.authors

            // toHttpUrl throws when coverOnline is not a valid http or https URL. In that case the
            // offline cover is loaded instead, and that cover may itself be null.
            try {
                binding.digitalLibraryImage.load(item.coverOnline.toHttpUrl(), imageLoader)
            } catch (e: Exception) {
                binding.digitalLibraryImage.load(imageLoader, item.coverOffline?.toUri())
            }

            // downloaded is a nullable flag with three cases: true means downloaded, false means
            // not downloaded, and null falls to else, which shows the in-progress state.
            when (item.downloaded) {
                true -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_downloaded)
                }
                false -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download)
                }
                else -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)
                    // After these steps the bar ends visible and indeterminate, and the stop icon
                    // is shown.
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadProgressBar.isIndeterminate = true
                    binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                }
            }

            // Inside with(itemView), this is the whole row view, not the download icon, so the
            // listener receives the row.
            binding.digitalLibraryDownloadImageView.setOnClickListener {
                listener.onDownloadDigitalBookListener(this, item.productID)
            }

            // Only a downloaded item keeps the root enabled at full opacity. Both false and null
            // disable it and dim it to half alpha.
            when (item.downloaded) {
                true -> {
                    binding.digitalLibraryMetadataRoot.isEnabled = true
                    binding.digitalLibraryMetadataRoot.alpha = 1f
                }
                else -> {
                    binding.digitalLibraryMetadataRoot.isEnabled = false
                    binding.digitalLibraryMetadataRoot.alpha = 0.5f
                }
            }

        }
    }

    /**
     * Covers each bound view with the rounded placeholder drawable and clears text, images and
     * both click listeners, so a recycled row keeps nothing from its previous item.
     */
    private fun bindPlaceHolder() {
        with(itemView) {
            with(context) {
                binding.digitalLibraryAuthor.setForeground(getCompatDrawable(R.drawable.ph_item_round_rect))
                binding.digitalLibraryImage.setForeground(getCompatDrawable(R.drawable.ph_item_round_rect))
                binding.digitalLibraryTitle.setForeground(getCompatDrawable(R.drawable.ph_item_round_rect))
                binding.digitalLibraryDownloadImageView.setForeground(getCompatDrawable(R.drawable.ph_item_round_rect))
            }
            binding.digitalLibraryAuthor.text = null
            binding.digitalLibraryTitle.text = null
            binding.digitalLibraryImage.setImageDrawable(null)
            binding.digitalLibraryDownloadImageView.setImageDrawable(null)
            itemView.setOnClickListener(null)
            binding.digitalLibraryDownloadImageView.setOnClickListener(null)
        }
    }

    /**
     * Row taps pass the whole product; download taps pass only its productID.
     */
    interface OnClickDigitalBookListener {
        fun onClickDigitalBookListener(view: View, digitalProduct: DigitalProduct)
        fun onDownloadDigitalBookListener(view: View, productID: Int)
    }

    /**
     * ENQUEUED is drawn the same as RUNNING. Progress is read under the key "Progress_work" and
     * defaults to 0 when absent. For example, progress 0 gives an indeterminate bar, while 42
     * gives a determinate bar set to 42. Other states leave the views unchanged.
     */
    fun updateProgressBar(workInfo: WorkInfo) {
        with(itemView) {
            when (workInfo.state) {
                WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED -> {
                    val progress = workInfo.progress.getInt("Progress_work", 0)

                    binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)

                    if (progress == 0) {
                        binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                        binding.digitalLibraryDownloadProgressBar.isIndeterminate = true
                        binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                    } else {
                        binding.digitalLibraryDownloadProgressBar.isIndeterminate = false
                        binding.digitalLibraryDownloadProgressBar.progress = progress
                    }
                }
                // Success shows the downloaded icon but does not re-enable or undim the root,
                // which bindData dimmed for a non-downloaded item.
                WorkInfo.State.SUCCEEDED -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_downloaded)
                }
                // Failure and cancellation both return to the plain download icon.
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download)
                }
                else -> {
                    //ne rien faire ici.
                }
            }
        }
    }

    /**
     * Matches the download-icon branch of bindData for the same three cases, but leaves the root's
     * enabled state, alpha and click listeners as they are.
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
                else -> {
                    //en téléchargement
                    binding.digitalLibraryDownloadImageView.setImageResource(R.drawable.ic_download_stop)
                    // As in bindData, the bar ends visible and indeterminate next to the stop
                    // icon.
                    binding.digitalLibraryDownloadProgressBar.visibility = View.GONE
                    binding.digitalLibraryDownloadProgressBar.isIndeterminate = true
                    binding.digitalLibraryDownloadProgressBar.visibility = View.VISIBLE
                }
            }
        }
    }

}
