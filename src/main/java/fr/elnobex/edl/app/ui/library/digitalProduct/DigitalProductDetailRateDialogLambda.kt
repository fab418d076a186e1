/*
 * Shows the rating dialog for a product and saves the choice through the profile view model. The
 * two float refs are mutable state shared with the caller. alreadyRated holds the stored note,
 * where 0 means not yet rated. currentRating holds the value the user picks. The positive button
 * adds a first rating or updates a changed one, and it warns when nothing is selected.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.rates.RatesSharedType
import fr.elnobex.edl.databinding.DialogRateProductBinding

import kotlin.jvm.internal.Ref

internal class DigitalProductDetailRateDialogLambda(private val alreadyRated: Ref.FloatRef,
                                                   private val detail: DigitalProductDetail,
                                                   private val anchor: View,
                                                   private val currentRating: Ref.FloatRef,
                                                   private val profile: ProfileSharedType.ProfileRemote,
                                                   private val productId: Int)
    : (RatesSharedType.RatesRemote?) -> Unit {
    override fun invoke(rate: RatesSharedType.RatesRemote?) {
        // A null rate leaves alreadyRated as it is, so a value kept from an earlier call still
        // counts.
        if (rate != null) alreadyRated.element = rate.note
        val binding = DialogRateProductBinding.inflate(LayoutInflater.from(detail.context), null, false)
        val ratingBar = binding.dialogRateRatingBar
        if (alreadyRated.element != 0.0F) ratingBar.rating = alreadyRated.element
        // Only changes made by the user update currentRating. Ratings set in code do not.
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) currentRating.element = rating
        }
        val dialog = MaterialAlertDialogBuilder(anchor.context)
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
            .setView(binding.root).also {
                // This runs while the dialog is built, before show. The bar and currentRating both
                // start at the stored note, so if the user doesn't touch the bar, currentRating
                // equals alreadyRated and nothing is sent.
                binding.dialogRateRatingBar.rating = alreadyRated.element
                currentRating.element = alreadyRated.element
            }
            .setPositiveButton(detail.getString(R.string.dialog_rate_product_positive), null)
            .setTitle(R.string.dialog_rate_product_title)
            .show()
        // The listener is set after show, replacing the default handling. The dialog closes only
        // through the explicit dismiss calls, so it stays open after the toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            if (alreadyRated.element == 0.0F && currentRating.element != 0.0F) {
                // Example: no stored note and the user picks 4, so addRate is called with 4. The
                // empty observer, tied to the view lifecycle, subscribes to the returned LiveData
                // and ignores its value.
                detail.profileViewModel.addRate(
                    profile.profileID,
                    RatesSharedType.ProductMetas.serializedName,
                    productId,
                    currentRating.element
                ).observe(detail.viewLifecycleOwner) { _ ->}
                dialog.dismiss()
            } else {
                if (currentRating.element == 0.0F) {
                    Toast.makeText(anchor.context, R.string.dialog_rate_product_select_rating, Toast.LENGTH_SHORT).show()
                } else {
                    // Example: stored 3.5 and the user picks 4, so updateRate is called with 4. If
                    // the value stays at 3.5, no request is sent and the dialog just closes.
                    if (currentRating.element != alreadyRated.element) {
                        detail.profileViewModel.updateRate(profile.profileID, rate?.rateID!!, currentRating.element).observe(detail.viewLifecycleOwner) { _ -> }
                    }
                    dialog.dismiss()
                }
            }
        }
    }
}
