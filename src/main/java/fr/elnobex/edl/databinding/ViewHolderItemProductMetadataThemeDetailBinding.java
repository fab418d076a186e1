/*
 * Gives typed, final references to the views of the product metadata theme detail row layout. Both
 * inflate overloads funnel into bind, which can also be called directly on a root inflated
 * elsewhere. bind resolves each required child by id in a fixed order and builds the holder only
 * when every one is found. The first missing child ends the search and causes a
 * NullPointerException naming that view's resource id, so a layout that loses one of these views
 * fails as soon as it is bound.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemProductMetadataThemeDetailBinding implements ViewBinding {
  /**
   * Refers to the same object as productMetadataRoot; getRoot hands it out typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final AppCompatTextView productMetadataAuthor;

  @NonNull
  public final AppCompatImageView productMetadataImage;

  @NonNull
  public final ConstraintLayout productMetadataRoot;

  @NonNull
  public final AppCompatTextView productMetadataTitle;

  @NonNull
  public final AppCompatTextView productMetadataType;

  private ViewHolderItemProductMetadataThemeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull AppCompatTextView productMetadataAuthor,
      @NonNull AppCompatImageView productMetadataImage,
      @NonNull ConstraintLayout productMetadataRoot,
      @NonNull AppCompatTextView productMetadataTitle,
      @NonNull AppCompatTextView productMetadataType) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.productMetadataAuthor = productMetadataAuthor;
    this.productMetadataImage = productMetadataImage;
    this.productMetadataRoot = productMetadataRoot;
    this.productMetadataTitle = productMetadataTitle;
    this.productMetadataType = productMetadataType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemProductMetadataThemeDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemProductMetadataThemeDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. Attaching is left
    // to the line below so that the returned view is the inflated root itself and never the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.view_holder_item_product_metadata_theme_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemProductMetadataThemeDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the view that was not
    // found, which skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.product_metadata_author;
      AppCompatTextView productMetadataAuthor = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataAuthor == null) {
        break missingId;
      }

      id = R.id.product_metadata_image;
      AppCompatImageView productMetadataImage = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataImage == null) {
        break missingId;
      }

      // The root serves as productMetadataRoot and is cast rather than looked up. A root that is
      // not a ConstraintLayout throws ClassCastException here, and only after the first three
      // lookups have succeeded.
      ConstraintLayout productMetadataRoot = (ConstraintLayout) rootView;

      id = R.id.product_metadata_title;
      AppCompatTextView productMetadataTitle = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataTitle == null) {
        break missingId;
      }

      id = R.id.product_metadata_type;
      AppCompatTextView productMetadataType = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataType == null) {
        break missingId;
      }

      return new ViewHolderItemProductMetadataThemeDetailBinding((ConstraintLayout) rootView,
          guidelineHorizontal, productMetadataAuthor, productMetadataImage, productMetadataRoot,
          productMetadataTitle, productMetadataType);
    }
    // Converts the numeric id to its full name of the form package:id/entry, so the message names
    // the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
