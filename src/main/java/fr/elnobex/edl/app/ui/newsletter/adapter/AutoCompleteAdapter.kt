/*
 * Supplies a filterable list of ProfessionJob entries for an autocomplete field. The full list of
 * T is kept as given, and the filter runs the caller's filterBlock over it. When the result is not
 * empty, the filtered T list and its mapped ProfessionJob list are replaced together. This keeps
 * positions aligned across getView, getItem and getData.
 */
package fr.elnobex.edl.app.ui.newsletter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.databinding.ViewHolderAutoCompleteItemBinding

class AutoCompleteAdapter<T>(
    data: List<T> = listOf(),
    private val mapper: (T) -> ProfessionJob,
    private val filterBlock: (data: List<T>, query: CharSequence) -> List<T> = { data, _ -> data }
) : BaseAdapter(), Filterable {

    private var _data: List<T> = data
    // Starts unfiltered, so every source element is shown until a filter result is published.
    private var _displayedData = _data.map(mapper)
    private var _filteredData: List<T> = _data

    private val filter = object : Filter() {
        override fun performFiltering(p0: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            // A null query gives an empty list, which publishResults then treats as no match.
            val data = if (p0 == null) listOf<T>() else filterBlock(this@AutoCompleteAdapter._data, p0)

            filterResults.count = data.count()
            filterResults.values = data
            return filterResults
        }

        override fun publishResults(p0: CharSequence?, p1: FilterResults?) {
            if (p1 != null) {
                // When nothing matches, both lists keep their previous contents and the views are
                // only invalidated.
                if (p1.count > 0) {
                    _filteredData = p1.values as List<T>
                    _displayedData = _filteredData.map(mapper)
                    notifyDataSetChanged()
                } else
                    notifyDataSetInvalidated()
            }
        }
    }

    override fun getCount(): Int = _displayedData.size

    override fun getItem(position: Int): Any {
        return _displayedData[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolderAutocompleteItemBinding =
            ViewHolderAutoCompleteItemBinding.inflate(layoutInflater, parent, false)

        viewHolderAutocompleteItemBinding.autoCompleteItemTextView.text = _displayedData[position].name

        return viewHolderAutocompleteItemBinding.root
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Returns the source element behind the row at position, whereas getItem returns its mapped
    // ProfessionJob.
    fun getData(position: Int): T = _filteredData[position]

    override fun getFilter(): Filter {
        return filter
    }

}
