/*
 * Binds five rating rows, highest rating first, from the per-rating count array and the overall
 * total passed to submitData. Until submitData is called, the rows are created but left unbound.
 */
package fr.elnobex.edl.app.ui.details.product.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.widget.viewholder.details.product.ProgressRatingItemViewHolder
import fr.elnobex.edl.data.model.product.rating.RatingsBreakdown
import fr.elnobex.edl.data.model.product.rating.RatingsBreakdown.Companion.toArray

class RateAdapter : RecyclerView.Adapter<ProgressRatingItemViewHolder>() {

    companion object {
        private const val RATING_COUNT = 5
        private const val OFFSET = RATING_COUNT - 1
    }

    private var _data: Array<Int>? = null
    private var _totalRatesCount: Int? = null

    init {
        _totalRatesCount = _data?.sum()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressRatingItemViewHolder {
        return ProgressRatingItemViewHolder.newInstance(parent)
    }

    override fun getItemCount() = RATING_COUNT

    override fun onBindViewHolder(holder: ProgressRatingItemViewHolder, position: Int) {
        // A total of -1 leaves every row unbound.
        if (_totalRatesCount != -1) {
            // The rows are reversed against the array: position 0 shows rating 5 from index 4, and
            // position 4 shows rating 1 from index 0.
            val reversedRatingIndex = RATING_COUNT - position
            _data?.get(OFFSET - position)?.let {
                _totalRatesCount?.let { totalRatesCount ->
                    holder.bind(reversedRatingIndex, it, totalRatesCount)
                }
            }
        }
    }

    fun submitData(totalRate: Int, ratingsBreakdown: RatingsBreakdown) {
        ratingsBreakdown.toArray().let {
            _data = it
            _totalRatesCount = totalRate
            notifyDataSetChanged()
        }
    }
}
