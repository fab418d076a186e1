/*
 * Shows one row of a rating breakdown: the star label as text and a progress bar. The bar's
 * maximum is the total number of ratings, so its fill shows this label's share.
 */
package fr.elnobex.edl.app.widget.viewholder.details.product

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.databinding.ViewHolderItemRatingProgressBinding

class ProgressRatingItemViewHolder private constructor(
  val binding: ViewHolderItemRatingProgressBinding
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(
    rateLabel: Int,
    rate: Int,
    totalRates: Int
  ) {
    with(binding) {

      itemView.apply {
        ratingResumeRatingLabel.text = rateLabel.toString()

        // The maximum is set before the progress because ProgressBar clamps progress to the
        // current maximum. For example, rate 3 out of totalRates 10 fills 30%.
        ratingResumeRatingProgress.max = totalRates
        ratingResumeRatingProgress.progress = rate
      }
    }
  }

  companion object {
    fun newInstance(parent: ViewGroup) =
      ViewHolderItemRatingProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false).let(::ProgressRatingItemViewHolder)
  }
}
