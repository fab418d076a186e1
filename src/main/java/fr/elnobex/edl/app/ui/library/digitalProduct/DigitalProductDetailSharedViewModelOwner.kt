/*
 * Gives Koin the fragment's host activity as the view model owner, so the view models are shared
 * across that activity's fragments.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class DigitalProductDetailSharedViewModelOwner(private val fragment: Fragment)
    : () -> ViewModelOwner {
    /**
     * requireActivity throws when the fragment is not attached.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        fragment.requireActivity(), fragment.requireActivity()
    )
}
