/*
 * Shows the rate-product dialog and saves the user's choice through the profile view model. invoke
 * receives the existing rate, if any, seeds the rating bar from it and wires the confirm button.
 * onConfirmClick then adds a rate, updates it or just closes, observing the result with
 * RateAddedLambda or RateUpdatedLambda. alreadyRated and currentRating are FloatRef cells passed
 * in by the caller, and a value of 0 means no rating.
 */
package fr.elnobex.edl.app.ui.details.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.rates.RatesSharedType
import fr.elnobex.edl.databinding.DialogRateProductBinding
import kotlin.jvm.internal.Ref

class RateDialogLambda(
    private val alreadyRated: Ref.FloatRef,
    private val fragment: ProductMetaDetailsFragment,
    private val anchorView: View,
    private val currentRating: Ref.FloatRef,
    private val profile: ProfileSharedType.ProfileRemote,
    private val productId: Int
) : (RatesSharedType.RatesRemote?) -> Unit {

    override fun invoke(it: RatesSharedType.RatesRemote?) {
        if (it != null) {
            // With a null rate, alreadyRated keeps whatever value the caller stored in it.
            alreadyRated.element = it.note
        }

        val dialogRateBinding = DialogRateProductBinding.inflate(
            LayoutInflater.from(fragment.context),
            anchorView.rootView as ViewGroup,
            false
        )
        dialogRateBinding.dialogRateRatingBar.apply {
            if (alreadyRated.element != 0f) {
                rating = alreadyRated.element
            }

            // Only changes made by the user update currentRating; the rating set below in code
            // does not count as a choice.
            setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    currentRating.element = rating
                }
            }
        }

        val alertDialogBuilder = MaterialAlertDialogBuilder(anchorView.context)
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

        //when creating dialog
        val view = dialogRateBinding.root
        dialogRateBinding.dialogRateRatingBar.rating = alreadyRated.element
        // currentRating starts equal to the saved value, so confirming without touching the bar
        // sends no request.
        currentRating.element = alreadyRated.element

        val dialog = alertDialogBuilder
            .setView(view)
            .setPositiveButton(
                fragment.getString(R.string.dialog_rate_product_positive),
                null
            )
            .setTitle(R.string.dialog_rate_product_title)
            .show()
        // The listener is attached after show() and replaces the default handler, so the toast
        // case can keep the dialog open.
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener { clickedView ->
            onConfirmClick(dialog, clickedView, rate = it)
        }
    }

    //on confirm button, on dialog
    private fun onConfirmClick(dialog: AlertDialog, clickedView: View, rate: RatesSharedType.RatesRemote?) {
        // For example: saved 0 and chosen 4 adds a rate; chosen 0 shows a toast and keeps the
        // dialog open; saved 3 and chosen 4.5 updates the rate; saved 3 and chosen 3 just
        // dismisses.
        when {
            alreadyRated.element == 0f && currentRating.element != 0f -> fragment.profileViewModel
                .addRate(
                    profile.profileID,
                    RatesSharedType.ProductMetas.serializedName,
                    productId,
                    currentRating.element
                )
                .observe(fragment.viewLifecycleOwner, RateAddedLambda(fragment, productId))
                .apply {
                    // The dialog is dismissed as soon as the observer is registered, not when the
                    // result arrives.
                    dialog.dismiss()
                }
            currentRating.element == 0f -> Toast.makeText(
                anchorView.context,
                R.string.dialog_rate_product_select_rating,
                Toast.LENGTH_SHORT
            ).show()
            currentRating.element != alreadyRated.element -> {
                fragment.profileViewModel.updateRate(
                    profile.profileID,
                    rate?.rateID!!,
                    currentRating.element
                )
                    .observe(fragment.viewLifecycleOwner, RateUpdatedLambda(fragment, productId))
                    .apply {
                        dialog.dismiss()
                    }
            }
            else -> dialog.dismiss()
        }
    }
}
