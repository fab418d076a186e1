/*
 * Gives typed references to the views of the ordered product row layout: format name, image,
 * price, quantity and title, plus the root. The inflate overloads create the view and pass it to
 * bind; bind alone does the lookups, in a fixed order, and constructs the holder only when all
 * five children are present. A missing child stops binding with a NullPointerException that names
 * it, so callers that get a holder back can rely on every field being set.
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

public final class ViewHolderItemProductOrderedBinding implements ViewBinding {
  /**
   * Same object as productItemRoot; kept separately so getRoot can return it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView productItemFormatName;

  @NonNull
  public final AppCompatImageView productItemImage;

  @NonNull
  public final AppCompatTextView productItemPrice;

  @NonNull
  public final AppCompatTextView productItemQuantity;

  @NonNull
  public final ConstraintLayout productItemRoot;

  @NonNull
  public final AppCompatTextView productItemTitle;

  private ViewHolderItemProductOrderedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView productItemFormatName,
      @NonNull AppCompatImageView productItemImage, @NonNull AppCompatTextView productItemPrice,
      @NonNull AppCompatTextView productItemQuantity, @NonNull ConstraintLayout productItemRoot,
      @NonNull AppCompatTextView productItemTitle) {
    this.rootView = rootView;
    this.productItemFormatName = productItemFormatName;
    this.productItemImage = productItemImage;
    this.productItemPrice = productItemPrice;
    this.productItemQuantity = productItemQuantity;
    this.productItemRoot = productItemRoot;
    this.productItemTitle = productItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemProductOrderedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container-specific layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemProductOrderedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated row, not the parent, comes back. When attachToParent
    // is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.view_holder_item_product_ordered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemProductOrderedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break carries the id of the first child not found; for example, with the price view
    // removed, the format name and image lookups pass and id is left at product_item_price.
    missingId: {
      id = R.id.product_item_format_name;
      AppCompatTextView productItemFormatName = ViewBindings.findChildViewById(rootView, id);
      if (productItemFormatName == null) {
        break missingId;
      }

      id = R.id.product_item_image;
      AppCompatImageView productItemImage = ViewBindings.findChildViewById(rootView, id);
      if (productItemImage == null) {
        break missingId;
      }

      id = R.id.product_item_price;
      AppCompatTextView productItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (productItemPrice == null) {
        break missingId;
      }

      id = R.id.product_item_quantity;
      AppCompatTextView productItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productItemQuantity == null) {
        break missingId;
      }

      // The root stands in for productItemRoot without a lookup; a root of another type throws
      // ClassCastException here, after four lookups.
      ConstraintLayout productItemRoot = (ConstraintLayout) rootView;

      id = R.id.product_item_title;
      AppCompatTextView productItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (productItemTitle == null) {
        break missingId;
      }

      return new ViewHolderItemProductOrderedBinding((ConstraintLayout) rootView,
          productItemFormatName, productItemImage, productItemPrice, productItemQuantity,
          productItemRoot, productItemTitle);
    }
    // The id is turned into its resource name, so the message reads like Missing required view
    // with ID: package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
