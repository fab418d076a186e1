/*
 * Shows one author's details screen. It reads an author ID from the fragment arguments, then
 * observes two view-model streams keyed by that ID: one pages the author's associated products
 * into a list, and the other fills the header avatar, name and description. If the ID cannot be
 * read, or the author comes back null, the screen navigates up and posts an ErrorEvent. Tapping a
 * product opens the product metadata graph with that product's ID. The binding is inflated lazily
 * once per fragment instance, so the same views are reused when the fragment's view is recreated.
 */
package fr.elnobex.edl.app.ui.details.author

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import coil.transform.CircleCropTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.getColorAttr
import fr.elnobex.edl.app.extension.getFont
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.ui.details.author.adapter.AssociatedAuthorProductAdapter
import fr.elnobex.edl.app.viewmodel.AuthorViewModel
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.databinding.FragmentAuthorDetailsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorDetailsFragment : Fragment(), ProductMetadataItemViewHolder.OnProductMetadataClickListener {

  // -- INSTANCES

  private val authorViewModel: AuthorViewModel by viewModel()
  private val imageLoader: ImageLoader by inject()
  private val eventManager: EventManager by inject()
  private val binding by lazy {
    FragmentAuthorDetailsBinding.inflate(layoutInflater)
  }

  private val associatedAuthorProductAdapter = AssociatedAuthorProductAdapter(this)

  // -- FRAGMENT METHODS

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View = binding.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    with(binding.authorDetailsAssociatedProduct) {
      adapter = associatedAuthorProductAdapter

      // Because the binding outlives the fragment's view, onViewCreated can run again on the same
      // RecyclerView, and this check stops a second decoration from being stacked.
      if (itemDecorationCount == 0) {
        addItemDecoration(AssociatedAuthorProductAdapter.Decoration())
      }
    }

    // Only a null arguments bundle lands in the catch; getInt on a bundle without the key returns
    // 0 instead of throwing.
    val authorID = try {
      (arguments ?: throw IllegalArgumentException("No author ID provided"))
          .getInt(ARG_KEY_AUTHOR_ID)
    } catch (e: Exception) {
      findNavController().navigateUp()
      eventManager.postEvent(ErrorEvent())
      // Returning here keeps the observers below from being registered without a valid ID.
      return
    }

    authorViewModel.getProductMetaAssociatedToAnAuthors(authorID)
        .observe(viewLifecycleOwner) {
          associatedAuthorProductAdapter.submitData(lifecycle, it)
        }

    authorViewModel.getAuthorByID(authorID).observe(viewLifecycleOwner) { fullAuthor ->

      if (fullAuthor != null) {
        binding.authorDetailsHeaderAvatar.load(fullAuthor.avatar?.url, imageLoader) {
          transformations(CircleCropTransformation())
          // The initials drawable covers both cases: error is used when loading fails and fallback
          // when the avatar URL is null.
          error(fullAuthor.createInitialDrawable(view))
          fallback(fullAuthor.createInitialDrawable(view))
        }
        binding.authorDetailsHeaderFullName.text = fullAuthor.fullName()

        binding.authorDetailsDescription.text = fullAuthor.description

        // Linkify runs after the text is set, because it scans the current text for web URLs and
        // makes them clickable.
        Linkify.addLinks(binding.authorDetailsDescription, Linkify.WEB_URLS)
      } else {
        findNavController().navigateUp()
        eventManager.postEvent(ErrorEvent())
      }

    }
  }

  // -- OnProductMetadataClickListener

  override fun onProductMetadataClick(
      view: View,
      productMetaData: ProductMetadataSharedType.LightProductMetaData,
      sectionType: Int?
  ) {
    val bundle = bundleOf("arg_key_product_id" to productMetaData.metadataID)
    findNavController().navigate(R.id.action_fragment_author_details_to_sub_navigation_graph_product_metadata, bundle)
  }

  // -- COMPANION

  companion object {
    /**
     * Callers put the author ID under this key, and onViewCreated reads it back.
     */
    const val ARG_KEY_AUTHOR_ID = "arg_key_author_id"

    fun AuthorSharedType.FullAuthor.createInitialDrawable(view: View): Drawable {
      // Blank names are replaced by a space so first() never throws, and the spaces are stripped
      // afterwards. For example, "ada" and "" give "A " and then "A", while two blank names give
      // an empty label.
      val label = "${firstName.ifBlank { " " }.first().uppercaseChar()}${lastName.ifBlank { " " }.first().uppercaseChar()}".replace(" ", "")
      return TextDrawable(
          label,
          Color.WHITE,
          view.context.getColorAttr(R.attr.colorHint),
          view.dpF(66.5),
          view.context.getFont(R.font.merriweather_bold),
          view.context.spF(40)
      )
    }
  }
}
