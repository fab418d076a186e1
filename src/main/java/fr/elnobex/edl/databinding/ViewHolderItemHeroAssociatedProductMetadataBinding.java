/*
 * Gives typed access to the cover image, title text and type text of the
 * view_holder_item_hero_associated_product_metadata layout, and to its ConstraintLayout root. Both
 * inflate overloads pass the detached or explicitly attached root to bind. bind resolves each
 * child by ID and returns a holder only when all three exist. Otherwise it stops at the first
 * absent one and throws with that resource's name. heroAssociatedProductMetadataRoot is not a
 * separate child; it is the root view cast, so it and rootView are the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemHeroAssociatedProductMetadataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView heroAssociatedProductMetadataCover;

  /**
   * Same instance as rootView, because bind fills it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout heroAssociatedProductMetadataRoot;

  @NonNull
  public final AppCompatTextView heroAssociatedProductMetadataTitle;

  @NonNull
  public final AppCompatTextView heroAssociatedProductMetadataType;

  private ViewHolderItemHeroAssociatedProductMetadataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView heroAssociatedProductMetadataCover,
      @NonNull ConstraintLayout heroAssociatedProductMetadataRoot,
      @NonNull AppCompatTextView heroAssociatedProductMetadataTitle,
      @NonNull AppCompatTextView heroAssociatedProductMetadataType) {
    this.rootView = rootView;
    this.heroAssociatedProductMetadataCover = heroAssociatedProductMetadataCover;
    this.heroAssociatedProductMetadataRoot = heroAssociatedProductMetadataRoot;
    this.heroAssociatedProductMetadataTitle = heroAssociatedProductMetadataTitle;
    this.heroAssociatedProductMetadataType = heroAssociatedProductMetadataType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemHeroAssociatedProductMetadataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemHeroAssociatedProductMetadataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params without attaching.
    // Attaching happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_holder_item_hero_associated_product_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemHeroAssociatedProductMetadataBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The lookup order is cover, title, type. This order decides which ID is reported when
      // several views are missing.
      id = R.id.hero_associated_product_metadata_cover;
      AppCompatImageView heroAssociatedProductMetadataCover = ViewBindings.findChildViewById(rootView, id);
      if (heroAssociatedProductMetadataCover == null) {
        break missingId;
      }

      // This cast sits between the cover and title lookups. A non-ConstraintLayout root with a
      // cover present throws ClassCastException here before the title or type are checked.
      ConstraintLayout heroAssociatedProductMetadataRoot = (ConstraintLayout) rootView;

      id = R.id.hero_associated_product_metadata_title;
      AppCompatTextView heroAssociatedProductMetadataTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroAssociatedProductMetadataTitle == null) {
        break missingId;
      }

      id = R.id.hero_associated_product_metadata_type;
      AppCompatTextView heroAssociatedProductMetadataType = ViewBindings.findChildViewById(rootView, id);
      if (heroAssociatedProductMetadataType == null) {
        break missingId;
      }

      // All lookups succeeded at this point, so every field of the new holder is non-null.
      return new ViewHolderItemHeroAssociatedProductMetadataBinding((ConstraintLayout) rootView,
          heroAssociatedProductMetadataCover, heroAssociatedProductMetadataRoot,
          heroAssociatedProductMetadataTitle, heroAssociatedProductMetadataType);
    }
    // Reached only by break. For example, with the cover and title found but the type absent, id
    // holds R.id.hero_associated_product_metadata_type, which is the resource named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
