/*
 * Shows paged product results for a kid age range chosen through the fragment's arguments, and
 * opens product metadata on click. onViewCreated decodes model, age and optional type, asks the
 * activity-shared SearchResultViewModel for filtered results and pushes each emission into
 * ProductsAdapter, whose clicks come back to onProductClick.
 */
package fr.elnobex.edl.app.ui.search.category.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.search.category.product.adapter.ProductsAdapter
import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.app.widget.viewholder.search.result.SearchProductMetaItemViewHolder
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.url.ItemUrl
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentProductCategoryKidsBinding

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ProductCategoryKidsFragment :
    Fragment(R.layout.fragment_product_category_kids),
    SearchProductMetaItemViewHolder.OnProductClickListener {

    /**
     * Lazy inflation keeps one binding for the fragment instance, so onCreateView hands back the
     * same root each time it runs.
     */
    private val binding by lazy { FragmentProductCategoryKidsBinding.inflate(layoutInflater) }

    private val searchViewModel: SearchResultViewModel by sharedViewModel()

    private val adapter = ProductsAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when a key is absent, so a missing age still reaches getRangeByLabel.
        // error throws only when arguments are null or a label lookup returns null, and type has
        // no such check and may stay null.
        val type = arguments?.getInt(ARG_KEY_TYPE)?.let { SearchDataSource.Type.getByLabel(it) }
        val model = arguments?.getString(ARG_KEY_MODEL)?.let { SearchDataSource.Model.getByLabel(it) } ?: error("Not valid model")
        val age = arguments?.getInt(ARG_KEY_AGE)?.let { ProfileType.Kid.AgeRange.getRangeByLabel(it) } ?: error("Not valid Age")

        // Results are observed on viewLifecycleOwner, so delivery stops once the view is
        // destroyed, while submitData is scoped to the fragment lifecycle.
        with(binding) {
            productCategoryKidsProducts.adapter = adapter

            // Feed the adapter with the filtered product results from [SearchResultViewModel]
            searchViewModel.getFilteredProductMetasSearchResult(
                model,
                age,
                null,
                type
            ) {}.observe(viewLifecycleOwner) { result ->
                adapter.submitData(lifecycle, result)
            }
        }
    }

    override fun onProductClick(view: View, itemUrl: ItemUrl) {
        // Only a ProductMetas route navigates, passing the item ID as arg_key_product_id. Any
        // other route is ignored.
        when (itemUrl.route) {
            SearchDataSource.Model.ProductMetas.value -> {
                findNavController().navigate(
                    R.id.action_fragment_product_category_kids_to_sub_navigation_graph_product_metadata,
                    bundleOf("arg_key_product_id" to itemUrl.itemID)
                )
            }
        }
    }

    /**
     * Keys a caller must use in the arguments bundle. Type and age are read as Ints, and model is
     * read as a String.
     */
    companion object {
        const val ARG_KEY_TYPE = "ProductCategoryKidsType"
        const val ARG_KEY_MODEL = "ProductCategoryKidsModel"
        const val ARG_KEY_AGE = "ProductCategoryKidsAge"
        const val ARG_KEY_TITLE = "ProductCategoryKidsTitle"
    }
}
