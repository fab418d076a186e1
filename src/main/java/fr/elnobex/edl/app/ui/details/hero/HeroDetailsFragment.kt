/*
 * Shows one hero's details from a hero id passed in the fragment arguments. onCreate reads the id,
 * and onViewCreated observes the hero from `HeroViewModel` and fills the cover, title,
 * de-duplicated author names, description and associated products list. If the argument bundle is
 * missing, or the observed hero is null, the fragment posts an `ErrorEvent` and navigates up.
 * Tapping an associated product navigates to the product metadata graph with that item's id, and
 * the fragment registers itself with `MainActivity` as an event callback when attached.
 */
package fr.elnobex.edl.app.ui.details.hero

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.hero.adapter.AssociatedHeroProductsAdapter
import fr.elnobex.edl.app.viewmodel.HeroViewModel
import fr.elnobex.edl.app.widget.viewholder.details.hero.AssociateHeroProductViewHolder
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.databinding.FragmentHeroDetailsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName

class HeroDetailsFragment: Fragment(), AssociateHeroProductViewHolder.OnAssociatedProductClickListener, EventManager.EventListener {

    /**
     * Overwritten in onCreate before onViewCreated queries the view model with it.
     */
    private var heroID: Int = -1

    private val heroViewModel: HeroViewModel by viewModel()

    private val eventManager: EventManager by inject()
    private val imageLoader: ImageLoader by inject()
    private val associatedHeroProductsAdapter = AssociatedHeroProductsAdapter(this)

    /**
     * Created once on first access and kept for the fragment's lifetime, so a recreated view
     * reuses the same views and any state already set on them.
     */
    private val binding by lazy { FragmentHeroDetailsBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Only a null arguments bundle throws here; a bundle lacking the key yields 0 from
            // Bundle.getInt, which is then used as the id.
            heroID = arguments?.getInt(ARG_KEY_HERO_ID) ?: throw IllegalArgumentException("No Hero id")
        } catch (_: IllegalArgumentException) {
            eventManager.postEvent(ErrorEvent())
            findNavController().navigateUp()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.heroDetailsAssociatedProducts.apply {
            adapter = associatedHeroProductsAdapter
            // Because the binding outlives view recreation, the RecyclerView may already carry the
            // decoration, and adding it again would stack the offsets.
            if (itemDecorationCount == 0) {
                addItemDecoration(AssociatedHeroProductsAdapter.Decoration())
            }
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, while the
        // fragment itself may live on.
        heroViewModel.getHeroByID(heroID).observe(viewLifecycleOwner) { hero: HeroSharedType.FullHero? ->
            if (hero == null) {
                eventManager.postEvent(ErrorEvent())
                findNavController().navigateUp()
                return@observe
            }

            binding.heroDetailsCover.load(hero.cover.url, imageLoader)

            // Any foreground drawable over the title and subtitle is dropped once real data is
            // shown.
            binding.heroDetailsTitle.foreground = null
            binding.heroDetailsSubtitle.foreground = null

            binding.heroDetailsTitle.text = hero.name

            // Keeps the first author per authorID and puts one full name per line; authors with
            // ids 1, 2, 1 give two lines.
            binding.heroDetailsSubtitle.text = hero.authors.distinctBy { it.authorID }.joinToString("\n") { it.fullName() }

            binding.heroDetailsDescription.text = hero.description

            associatedHeroProductsAdapter.submitList(hero.product_metas)
        }
    }

    companion object {
        const val ARG_KEY_HERO_ID = "arg_key_hero_id"
    }

    override fun onAssociatedProductClick(view: View, itemID: Int) {
        // The destination must read the id under the same "arg_key_product_id" key used here.
        findNavController().navigate(R.id.action_fragment_hero_details_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to itemID))
    }

}
