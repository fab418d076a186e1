/*
 * Binds a ConstraintLayout holding search-result product metadata: author, title and type text
 * views, an image view and a CardView. inflate creates the layout unattached, optionally adds it
 * to the parent, and calls bind. bind resolves five children by ID in a fixed sequence and stops
 * at the first one that is absent. The root itself supplies both getRoot() and
 * searchResultProductMetadataRoot, so those refer to one view, and every public field is final and
 * set once in the private constructor.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * View binding for ViewHolder item search product meta view
 */
public final class ViewHolderItemSearchProductMetaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView searchResultProductMetadataAuthor;

  @NonNull
  public final AppCompatImageView searchResultProductMetadataImage;

  @NonNull
  public final CardView searchResultProductMetadataImageCardView;

  @NonNull
  public final ConstraintLayout searchResultProductMetadataRoot;

  @NonNull
  public final AppCompatTextView searchResultProductMetadataTitle;

  @NonNull
  public final AppCompatTextView searchResultProductMetadataType;

  private ViewHolderItemSearchProductMetaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView searchResultProductMetadataAuthor,
      @NonNull AppCompatImageView searchResultProductMetadataImage,
      @NonNull CardView searchResultProductMetadataImageCardView,
      @NonNull ConstraintLayout searchResultProductMetadataRoot,
      @NonNull AppCompatTextView searchResultProductMetadataTitle,
      @NonNull AppCompatTextView searchResultProductMetadataType) {
    this.rootView = rootView;
    this.searchResultProductMetadataAuthor = searchResultProductMetadataAuthor;
    this.searchResultProductMetadataImage = searchResultProductMetadataImage;
    this.searchResultProductMetadataImageCardView = searchResultProductMetadataImageCardView;
    this.searchResultProductMetadataRoot = searchResultProductMetadataRoot;
    this.searchResultProductMetadataTitle = searchResultProductMetadataTitle;
    this.searchResultProductMetadataType = searchResultProductMetadataType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchProductMetaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchProductMetaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means inflate returns the new layout itself; the parent, if given, only supplies
    // layout params before the optional addView.
    View root = inflater.inflate(R.layout.view_holder_item_search_product_meta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchProductMetaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is author, image, image card view, title, type. If author and title are both
      // missing, the exception names author only.
      id = R.id.search_result_product_metadata_author;
      AppCompatTextView searchResultProductMetadataAuthor = ViewBindings.findChildViewById(rootView, id);
      if (searchResultProductMetadataAuthor == null) {
        break missingId;
      }

      id = R.id.search_result_product_metadata_image;
      AppCompatImageView searchResultProductMetadataImage = ViewBindings.findChildViewById(rootView, id);
      if (searchResultProductMetadataImage == null) {
        break missingId;
      }

      id = R.id.search_result_product_metadata_image_card_view;
      // Each lookup starts from rootView, so a view is found wherever it sits below the root, and
      // this lookup does not depend on the image lookup before it.
      CardView searchResultProductMetadataImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultProductMetadataImageCardView == null) {
        break missingId;
      }

      // The root is cast between lookups with no check of its own. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the first three lookups have
      // already passed.
      ConstraintLayout searchResultProductMetadataRoot = (ConstraintLayout) rootView;

      id = R.id.search_result_product_metadata_title;
      AppCompatTextView searchResultProductMetadataTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultProductMetadataTitle == null) {
        break missingId;
      }

      // This is the last lookup; only when it succeeds does control reach the constructor.
      id = R.id.search_result_product_metadata_type;
      AppCompatTextView searchResultProductMetadataType = ViewBindings.findChildViewById(rootView, id);
      if (searchResultProductMetadataType == null) {
        break missingId;
      }

      return new ViewHolderItemSearchProductMetaBinding((ConstraintLayout) rootView,
          searchResultProductMetadataAuthor, searchResultProductMetadataImage,
          searchResultProductMetadataImageCardView, searchResultProductMetadataRoot,
          searchResultProductMetadataTitle, searchResultProductMetadataType);
    }
    // The message is built from the id left by the failed step. For example, it ends in
    // id/search_result_product_metadata_type when only the type view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
