/*
 * Binds one Bookmark to a list row. It shows the bookmark's insertion date, formatted with a
 * French-locale pattern, and its resource chapter as the title. Taps on the whole row are
 * forwarded to the listener passed to bind. Rows are created through newInstance, which inflates
 * the layout without attaching it.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.data.model.bookmark.Bookmark
import fr.elnobex.edl.databinding.ViewHolderEpubOptionBookmarkBinding
import java.text.SimpleDateFormat
import java.util.Locale

class OptionBookmarkViewHolder(val binding: ViewHolderEpubOptionBookmarkBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        bookmark: Bookmark,
        listener: OnBookmarkClickListener
    ) {
        // Replaced on every bind, so a recycled row reports the bookmark it currently shows.
        itemView.setOnClickListener {
            listener.onBookmarkClick(it, bookmark)
        }
        // Builds a new formatter on each bind. The output has day, abbreviated French month name,
        // four-digit year and 24-hour time, in the device's default time zone.
        binding.epubOptionBookmarkTime.text = SimpleDateFormat("dd MMM yyyy - HH:mm", Locale.FRANCE).format(bookmark.insertionDate)
        binding.epubOptionBookmarkTitle.text = bookmark.resourceChapter
    }

    companion object {
        fun newInstance(parent: ViewGroup): OptionBookmarkViewHolder {
            val binding = ViewHolderEpubOptionBookmarkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return OptionBookmarkViewHolder(binding)
        }
    }

    interface OnBookmarkClickListener {
        fun onBookmarkClick(view: View, bookmark: Bookmark)
    }
}
