/*
 * Shows the bookstore address screen by inflating its view binding once, on first access, and
 * returning that binding's root as the fragment's view.
 */
package fr.elnobex.edl.app.ui.account.bookstore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fr.elnobex.edl.R
import fr.elnobex.edl.databinding.FragmentBookStoreAddressBinding

class BookStoreAddressFragment : Fragment(R.layout.fragment_book_store_address) {

    /**
     * Inflated with the fragment's own inflater and without a parent container.
     */
    private val binding by lazy { FragmentBookStoreAddressBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

}
