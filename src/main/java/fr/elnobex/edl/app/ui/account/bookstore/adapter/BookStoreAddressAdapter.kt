/*
 * Shows a list of remote bookstore results in a RecyclerView. Each row's holder comes from the
 * view holder's factory and is bound with the shared listener, so a choice on any row reaches the
 * same callback.
 */
package fr.elnobex.edl.app.ui.account.bookstore.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.widget.viewholder.bookstore.BookStoreAddressItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType

class BookStoreAddressAdapter(
    private val listener: BookStoreAddressItemViewHolder.OnChooseBookStoreClickListener
) : RecyclerView.Adapter<BookStoreAddressItemViewHolder>() {

    /**
     * Starts empty, so no rows appear until submitData is called.
     */
    var data: List<ResultSharedType.ResultItemRemote> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookStoreAddressItemViewHolder {
        return BookStoreAddressItemViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: BookStoreAddressItemViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    override fun getItemCount(): Int = data.size

    fun submitData(it: List<ResultSharedType.ResultItemRemote>) {
        // A new list is built from the input, so later changes to the caller's list don't alter
        // the rows. notifyDataSetChanged then redraws every row, because no diff is computed.
        this.data = it.toMutableList()
        notifyDataSetChanged()
    }

    /** This method returns the bookstore item at the given position */
    fun getCurrentItem(position: Int): ResultSharedType.ResultItemRemote {
        return data[position]
    }
}
