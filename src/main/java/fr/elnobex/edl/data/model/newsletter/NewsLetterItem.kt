package fr.elnobex.edl.data.model.newsletter

import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsLetterItem(
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("button_name") val buttonName: String,
    @SerializedName("button_link") val buttonLink: String,
    @SerializedName("show_popup") var showPopup: Int
) : Parcelable {
    /**
     * The companion doubles as the DiffUtil callback for lists of newsletter items.
     */
    companion object : DiffUtil.ItemCallback<NewsLetterItem>() {
        /**
         * Identity is full equality, so changing showPopup makes DiffUtil see a new item, not an
         * update.
         */
        override fun areItemsTheSame(oldItem: NewsLetterItem, newItem: NewsLetterItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NewsLetterItem, newItem: NewsLetterItem): Boolean {
            return oldItem == newItem
        }
    }
}
