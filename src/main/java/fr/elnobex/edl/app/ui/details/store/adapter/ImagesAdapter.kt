/*
 * Feeds a list of ImageRemote into ImageItemViewHolder rows, one image per position. The setData
 * method replaces the list and triggers a full rebind.
 */
package fr.elnobex.edl.app.ui.details.store.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.data.model.image.ImageRemote

class ImagesAdapter : RecyclerView.Adapter<ImageItemViewHolder>() {

    private var images = mutableListOf<ImageRemote>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder {
        return ImageItemViewHolder.newInstance(parent)
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) {
        holder.bind(images[position])
    }

    fun setData(images: List<ImageRemote>) {
        // Copies the input, so later changes to the caller's list do not alter what the adapter
        // reports between notifications.
        this.images = images.toMutableList()
        notifyDataSetChanged()
    }

}
