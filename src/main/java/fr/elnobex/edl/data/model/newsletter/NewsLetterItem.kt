/*
 * Maps a newsletter prompt from JSON through Gson, and lets it travel in a Parcel between Android
 * components. The companion object is both the DiffUtil callback and the holder of CREATOR, which
 * rebuilds an item from the fields writeToParcel stored.
 */
package fr.elnobex.edl.data.model.newsletter

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

data class NewsLetterItem(
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("button_name") val buttonName: String,
    @SerializedName("button_link") val buttonLink: String,
    @SerializedName("show_popup") var showPopup: Int
) : Parcelable {
    // Written by hand: the parcelize compiler plugin can't run in this build.
    override fun describeContents() = 0

    /**
     * Writes the four strings and then the int, so createFromParcel must read them back in exactly
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(buttonName)
        parcel.writeString(buttonLink)
        parcel.writeInt(showPopup)
    }

    companion object : DiffUtil.ItemCallback<NewsLetterItem>() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewsLetterItem> {
            // The !! turns a null string read from the parcel into a NullPointerException.
            override fun createFromParcel(parcel: Parcel) = NewsLetterItem(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<NewsLetterItem>(size)
        }

        override fun areItemsTheSame(oldItem: NewsLetterItem, newItem: NewsLetterItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NewsLetterItem, newItem: NewsLetterItem): Boolean {
            return oldItem == newItem
        }
    }
}
