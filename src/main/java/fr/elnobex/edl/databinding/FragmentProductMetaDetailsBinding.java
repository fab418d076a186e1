/*
 * Wraps the product details screen's inflated layout and exposes each of its views through a final
 * field, so callers skip repeated findViewById calls. A caller either inflates the layout through
 * one of the inflate overloads or passes an already inflated tree to bind. Both routes end in
 * bind, which looks up every required view and builds the instance through the private
 * constructor. If any view is missing, no binding is returned and an exception names the id that
 * failed. After construction nothing changes: the binding only holds references into the view
 * tree.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import fr.elnobex.edl.R;

/**
 * Fields are assigned once in the constructor and never reassigned, so a binding stays tied to the
 * single view tree it was built from for its whole life.
 */
public final class FragmentProductMetaDetailsBinding implements ViewBinding {
  /**
   * The FrameLayout the layout was inflated into, returned by getRoot; it is the same object as
   * productMetaRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton productMetaAddToBasket;

  @NonNull
  public final AppCompatTextView productMetaAgeRangeLabel;

  @NonNull
  public final FrameLayout productMetaAuthorsAvatars;

  @NonNull
  public final AppCompatTextView productMetaAuthorsNames;

  @NonNull
  public final ExtendedFloatingActionButton productMetaBuyButton;

  @NonNull
  public final AppCompatTextView productMetaCollectionLabel;

  @NonNull
  public final LinearLayout productMetaContent;

  @NonNull
  public final AppCompatImageView productMetaCover;

  @NonNull
  public final ConstraintLayout productMetaCoverLayout;

  @NonNull
  public final AppCompatTextView productMetaDescription;

  @NonNull
  public final MaterialButton productMetaExtractButton;

  @NonNull
  public final ExtendedFloatingActionButton productMetaGoToLibraryButton;

  @NonNull
  public final NestedScrollView productMetaNestedScrollView;

  @NonNull
  public final RecyclerView productMetaProducts;

  @NonNull
  public final RatingBar productMetaRatingBar;

  @NonNull
  public final AppCompatTextView productMetaRatingCount;

  @NonNull
  public final ConstraintLayout productMetaReadingList;

  @NonNull
  public final AppCompatTextView productMetaReadingListAuthor;

  @NonNull
  public final AppCompatImageView productMetaReadingListAvatar;

  @NonNull
  public final AppCompatTextView productMetaReadingListLabel;

  /**
   * Not found by a lookup: bind takes it by casting the root view, because the layout's root
   * element carries this id.
   */
  @NonNull
  public final FrameLayout productMetaRoot;

  @NonNull
  public final LinearLayout productMetaSuggestionLayout;

  @NonNull
  public final RecyclerView productMetaSuggestions;

  @NonNull
  public final AppCompatTextView productMetaSuggestionsLabel;

  @NonNull
  public final AppCompatTextView productMetaThemes;

  @NonNull
  public final AppCompatTextView productMetaTitle;

  /**
   * The rating summary views are found in the same tree as the product views, so they belong to
   * this binding rather than to a separate one.
   */
  @NonNull
  public final RecyclerView ratingResumeBreakdown;

  @NonNull
  public final RatingBar ratingResumeRatingBar;

  @NonNull
  public final MaterialButton ratingResumeRatingButton;

  @NonNull
  public final AppCompatTextView ratingResumeRatingCount;

  @NonNull
  public final ConstraintLayout ratingResumeRoot;

  @NonNull
  public final AppCompatTextView ratingResumeTitle;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned a non-null view; that is what makes the NonNull annotations on the fields
   * hold.
   */
  private FragmentProductMetaDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton productMetaAddToBasket,
      @NonNull AppCompatTextView productMetaAgeRangeLabel,
      @NonNull FrameLayout productMetaAuthorsAvatars, @NonNull AppCompatTextView productMetaAuthorsNames,
      @NonNull ExtendedFloatingActionButton productMetaBuyButton,
      @NonNull AppCompatTextView productMetaCollectionLabel,
      @NonNull LinearLayout productMetaContent, @NonNull AppCompatImageView productMetaCover,
      @NonNull ConstraintLayout productMetaCoverLayout,
      @NonNull AppCompatTextView productMetaDescription,
      @NonNull MaterialButton productMetaExtractButton,
      @NonNull ExtendedFloatingActionButton productMetaGoToLibraryButton,
      @NonNull NestedScrollView productMetaNestedScrollView,
      @NonNull RecyclerView productMetaProducts, @NonNull RatingBar productMetaRatingBar,
      @NonNull AppCompatTextView productMetaRatingCount,
      @NonNull ConstraintLayout productMetaReadingList,
      @NonNull AppCompatTextView productMetaReadingListAuthor,
      @NonNull AppCompatImageView productMetaReadingListAvatar,
      @NonNull AppCompatTextView productMetaReadingListLabel, @NonNull FrameLayout productMetaRoot,
      @NonNull LinearLayout productMetaSuggestionLayout,
      @NonNull RecyclerView productMetaSuggestions,
      @NonNull AppCompatTextView productMetaSuggestionsLabel,
      @NonNull AppCompatTextView productMetaThemes, @NonNull AppCompatTextView productMetaTitle,
      @NonNull RecyclerView ratingResumeBreakdown, @NonNull RatingBar ratingResumeRatingBar,
      @NonNull MaterialButton ratingResumeRatingButton,
      @NonNull AppCompatTextView ratingResumeRatingCount,
      @NonNull ConstraintLayout ratingResumeRoot, @NonNull AppCompatTextView ratingResumeTitle) {
    this.rootView = rootView;
    this.productMetaAddToBasket = productMetaAddToBasket;
    this.productMetaAgeRangeLabel = productMetaAgeRangeLabel;
    this.productMetaAuthorsAvatars = productMetaAuthorsAvatars;
    this.productMetaAuthorsNames = productMetaAuthorsNames;
    this.productMetaBuyButton = productMetaBuyButton;
    this.productMetaCollectionLabel = productMetaCollectionLabel;
    this.productMetaContent = productMetaContent;
    this.productMetaCover = productMetaCover;
    this.productMetaCoverLayout = productMetaCoverLayout;
    this.productMetaDescription = productMetaDescription;
    this.productMetaExtractButton = productMetaExtractButton;
    this.productMetaGoToLibraryButton = productMetaGoToLibraryButton;
    this.productMetaNestedScrollView = productMetaNestedScrollView;
    this.productMetaProducts = productMetaProducts;
    this.productMetaRatingBar = productMetaRatingBar;
    this.productMetaRatingCount = productMetaRatingCount;
    this.productMetaReadingList = productMetaReadingList;
    this.productMetaReadingListAuthor = productMetaReadingListAuthor;
    this.productMetaReadingListAvatar = productMetaReadingListAvatar;
    this.productMetaReadingListLabel = productMetaReadingListLabel;
    this.productMetaRoot = productMetaRoot;
    this.productMetaSuggestionLayout = productMetaSuggestionLayout;
    this.productMetaSuggestions = productMetaSuggestions;
    this.productMetaSuggestionsLabel = productMetaSuggestionsLabel;
    this.productMetaThemes = productMetaThemes;
    this.productMetaTitle = productMetaTitle;
    this.ratingResumeBreakdown = ratingResumeBreakdown;
    this.ratingResumeRatingBar = ratingResumeRatingBar;
    this.ratingResumeRatingButton = ratingResumeRatingButton;
    this.ratingResumeRatingCount = ratingResumeRatingCount;
    this.ratingResumeRoot = ratingResumeRoot;
    this.ratingResumeTitle = ratingResumeTitle;
  }

  /**
   * Narrows the View return type declared by ViewBinding to FrameLayout, so callers get the
   * concrete root type without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root element's layout attributes and
   * the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentProductMetaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a binding from the layout resource; with a parent given, the root's layout parameters
   * are generated by that parent even when it is not attached.
   */
  @NonNull
  public static FragmentProductMetaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root view instead of the parent,
    // which is what bind needs to receive.
    View root = inflater.inflate(R.layout.fragment_product_meta_details, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path: bind does every lookup and the null check, whether the
    // layout was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids; the root itself must be a FrameLayout
   * or the casts throw ClassCastException. Lookups run in a fixed order, and the first one that
   * returns null stops the method, so later views are never searched for.
   */
  @NonNull
  public static FragmentProductMetaDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labeled block splits success from failure: a successful pass returns from inside the
    // block, and every break jumps to the code after it, with id still holding the id that was not
    // found.
    missingId: {
      // For example, if the layout has no product_meta_add_to_basket view, the method breaks here
      // and the error names that id.
      id = R.id.product_meta_add_to_basket;
      ExtendedFloatingActionButton productMetaAddToBasket = ViewBindings.findChildViewById(rootView, id);
      if (productMetaAddToBasket == null) {
        break missingId;
      }

      id = R.id.product_meta_age_range_label;
      AppCompatTextView productMetaAgeRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (productMetaAgeRangeLabel == null) {
        break missingId;
      }

      id = R.id.product_meta_authors_avatars;
      FrameLayout productMetaAuthorsAvatars = ViewBindings.findChildViewById(rootView, id);
      if (productMetaAuthorsAvatars == null) {
        break missingId;
      }

      id = R.id.product_meta_authors_names;
      AppCompatTextView productMetaAuthorsNames = ViewBindings.findChildViewById(rootView, id);
      if (productMetaAuthorsNames == null) {
        break missingId;
      }

      id = R.id.product_meta_buy_button;
      ExtendedFloatingActionButton productMetaBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (productMetaBuyButton == null) {
        break missingId;
      }

      id = R.id.product_meta_collection_label;
      AppCompatTextView productMetaCollectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (productMetaCollectionLabel == null) {
        break missingId;
      }

      // The container views are required as much as the leaf views; a layout variant without one
      // of them fails here just like a missing text view.
      id = R.id.product_meta_content;
      LinearLayout productMetaContent = ViewBindings.findChildViewById(rootView, id);
      if (productMetaContent == null) {
        break missingId;
      }

      // Example: if product_meta_cover is absent, id is R.id.product_meta_cover when the break
      // runs, so the message names the cover and the lookups after it are skipped.
      id = R.id.product_meta_cover;
      AppCompatImageView productMetaCover = ViewBindings.findChildViewById(rootView, id);
      if (productMetaCover == null) {
        break missingId;
      }

      id = R.id.product_meta_cover_layout;
      ConstraintLayout productMetaCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (productMetaCoverLayout == null) {
        break missingId;
      }

      id = R.id.product_meta_description;
      AppCompatTextView productMetaDescription = ViewBindings.findChildViewById(rootView, id);
      if (productMetaDescription == null) {
        break missingId;
      }

      id = R.id.product_meta_extract_button;
      MaterialButton productMetaExtractButton = ViewBindings.findChildViewById(rootView, id);
      if (productMetaExtractButton == null) {
        break missingId;
      }

      id = R.id.product_meta_go_to_library_button;
      ExtendedFloatingActionButton productMetaGoToLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (productMetaGoToLibraryButton == null) {
        break missingId;
      }

      // The scroll view is looked up like any other child; it is not the root, which the binding
      // keeps separately as a FrameLayout.
      id = R.id.product_meta_nested_scroll_view;
      NestedScrollView productMetaNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (productMetaNestedScrollView == null) {
        break missingId;
      }

      id = R.id.product_meta_products;
      RecyclerView productMetaProducts = ViewBindings.findChildViewById(rootView, id);
      if (productMetaProducts == null) {
        break missingId;
      }

      id = R.id.product_meta_rating_bar;
      RatingBar productMetaRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (productMetaRatingBar == null) {
        break missingId;
      }

      id = R.id.product_meta_rating_count;
      AppCompatTextView productMetaRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (productMetaRatingCount == null) {
        break missingId;
      }

      id = R.id.product_meta_reading_list;
      ConstraintLayout productMetaReadingList = ViewBindings.findChildViewById(rootView, id);
      if (productMetaReadingList == null) {
        break missingId;
      }

      id = R.id.product_meta_reading_list_author;
      AppCompatTextView productMetaReadingListAuthor = ViewBindings.findChildViewById(rootView, id);
      if (productMetaReadingListAuthor == null) {
        break missingId;
      }

      id = R.id.product_meta_reading_list_avatar;
      AppCompatImageView productMetaReadingListAvatar = ViewBindings.findChildViewById(rootView, id);
      if (productMetaReadingListAvatar == null) {
        break missingId;
      }

      id = R.id.product_meta_reading_list_label;
      AppCompatTextView productMetaReadingListLabel = ViewBindings.findChildViewById(rootView, id);
      if (productMetaReadingListLabel == null) {
        break missingId;
      }

      // No null check is needed because rootView is already non-null. The cast throws
      // ClassCastException, not the missing-view exception, if the root is not a FrameLayout, and
      // id is left unchanged.
      FrameLayout productMetaRoot = (FrameLayout) rootView;

      id = R.id.product_meta_suggestion_layout;
      LinearLayout productMetaSuggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (productMetaSuggestionLayout == null) {
        break missingId;
      }

      id = R.id.product_meta_suggestions;
      RecyclerView productMetaSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (productMetaSuggestions == null) {
        break missingId;
      }

      id = R.id.product_meta_suggestions_label;
      AppCompatTextView productMetaSuggestionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (productMetaSuggestionsLabel == null) {
        break missingId;
      }

      id = R.id.product_meta_themes;
      AppCompatTextView productMetaThemes = ViewBindings.findChildViewById(rootView, id);
      if (productMetaThemes == null) {
        break missingId;
      }

      id = R.id.product_meta_title;
      AppCompatTextView productMetaTitle = ViewBindings.findChildViewById(rootView, id);
      if (productMetaTitle == null) {
        break missingId;
      }

      // The rating summary lookups come last, so a missing product view is always the one reported
      // when both kinds are missing.
      id = R.id.rating_resume_breakdown;
      RecyclerView ratingResumeBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeBreakdown == null) {
        break missingId;
      }

      id = R.id.rating_resume_rating_bar;
      RatingBar ratingResumeRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRatingBar == null) {
        break missingId;
      }

      id = R.id.rating_resume_rating_button;
      MaterialButton ratingResumeRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRatingButton == null) {
        break missingId;
      }

      id = R.id.rating_resume_rating_count;
      AppCompatTextView ratingResumeRatingCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRatingCount == null) {
        break missingId;
      }

      id = R.id.rating_resume_root;
      ConstraintLayout ratingResumeRoot = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRoot == null) {
        break missingId;
      }

      id = R.id.rating_resume_title;
      AppCompatTextView ratingResumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as productMetaRoot, so both
      // fields point to the same FrameLayout.
      return new FragmentProductMetaDetailsBinding((FrameLayout) rootView, productMetaAddToBasket,
          productMetaAgeRangeLabel, productMetaAuthorsAvatars, productMetaAuthorsNames,
          productMetaBuyButton, productMetaCollectionLabel, productMetaContent, productMetaCover,
          productMetaCoverLayout, productMetaDescription, productMetaExtractButton,
          productMetaGoToLibraryButton, productMetaNestedScrollView, productMetaProducts,
          productMetaRatingBar, productMetaRatingCount, productMetaReadingList,
          productMetaReadingListAuthor, productMetaReadingListAvatar, productMetaReadingListLabel,
          productMetaRoot, productMetaSuggestionLayout, productMetaSuggestions,
          productMetaSuggestionsLabel, productMetaThemes, productMetaTitle, ratingResumeBreakdown,
          ratingResumeRatingBar, ratingResumeRatingButton, ratingResumeRatingCount, ratingResumeRoot,
          ratingResumeTitle);
    }
    // Reached only through a break. getResourceName turns the last id tried into its full resource
    // name, of the form package:type/entry, which is more readable than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as an unchecked NullPointerException, so callers of inflate or bind need
    // no try block, but a layout that does not match makes the screen fail as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
