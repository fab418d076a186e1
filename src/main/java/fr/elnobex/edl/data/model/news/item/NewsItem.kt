/*
 * Maps one news entry from JSON through Gson, with its cover held as a nested ImageRemote. The
 * companion object is itself the DiffUtil callback, so NewsItem can be passed wherever an
 * ItemCallback is expected.
 */
package fr.elnobex.edl.data.model.news.item

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.image.ImageRemote

data class NewsItem(
    @SerializedName("id") val newsItemID: Int,
    @SerializedName("cover") val cover: ImageRemote,
    @SerializedName("title") val title: String,
    @SerializedName("short_description") val shortDescription: String,
    @SerializedName("content") val content: String,
    @SerializedName("online") val online: Boolean,
    @SerializedName("economic") val economic: Boolean
) {
    companion object : DiffUtil.ItemCallback<NewsItem>() {
        /**
         * Both checks use data-class equality over all seven properties, the cover included.
         */
        override fun areItemsTheSame(oldItem: NewsItem, newItem: NewsItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NewsItem, newItem: NewsItem): Boolean {
            return oldItem == newItem
        }

    }
}
