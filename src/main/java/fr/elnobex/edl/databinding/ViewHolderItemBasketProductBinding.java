/*
 * Binds the basket product row: a ConstraintLayout root holding price, quantity, metadata texts
 * and image, three image buttons and a nested quantity ConstraintLayout. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order, records the id being tried in a
 * shared local, and stops at the first lookup that returns null. The root itself is cast rather
 * than looked up and is exposed twice, as getRoot and productItemRoot.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemBasketProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView productItemPrice;

  @NonNull
  public final AppCompatTextView productItemQuantity;

  /**
   * The same object as rootView, obtained by casting rather than by id lookup.
   */
  @NonNull
  public final ConstraintLayout productItemRoot;

  @NonNull
  public final AppCompatTextView productMetadataAuthor;

  @NonNull
  public final AppCompatTextView productMetadataFormat;

  @NonNull
  public final AppCompatImageView productMetadataImage;

  @NonNull
  public final AppCompatTextView productMetadataTitle;

  @NonNull
  public final AppCompatImageButton productMoreButton;

  @NonNull
  public final AppCompatImageButton productQuantityAddButton;

  @NonNull
  public final AppCompatImageButton productQuantityMinusButton;

  /**
   * A nested layout found by id beneath the root. Unlike productItemRoot, it is a distinct view
   * from the root.
   */
  @NonNull
  public final ConstraintLayout quantityUpdateRoot;

  private ViewHolderItemBasketProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView productItemPrice, @NonNull AppCompatTextView productItemQuantity,
      @NonNull ConstraintLayout productItemRoot, @NonNull AppCompatTextView productMetadataAuthor,
      @NonNull AppCompatTextView productMetadataFormat,
      @NonNull AppCompatImageView productMetadataImage,
      @NonNull AppCompatTextView productMetadataTitle,
      @NonNull AppCompatImageButton productMoreButton,
      @NonNull AppCompatImageButton productQuantityAddButton,
      @NonNull AppCompatImageButton productQuantityMinusButton,
      @NonNull ConstraintLayout quantityUpdateRoot) {
    this.rootView = rootView;
    this.productItemPrice = productItemPrice;
    this.productItemQuantity = productItemQuantity;
    this.productItemRoot = productItemRoot;
    this.productMetadataAuthor = productMetadataAuthor;
    this.productMetadataFormat = productMetadataFormat;
    this.productMetadataImage = productMetadataImage;
    this.productMetadataTitle = productMetadataTitle;
    this.productMoreButton = productMoreButton;
    this.productQuantityAddButton = productQuantityAddButton;
    this.productQuantityMinusButton = productQuantityMinusButton;
    this.quantityUpdateRoot = quantityUpdateRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemBasketProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemBasketProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent for layout params but without attaching. Attachment
    // happens only through the addView call that follows.
    View root = inflater.inflate(R.layout.view_holder_item_basket_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemBasketProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Every failed lookup breaks here, skipping the constructor call and reaching the throw with
    // id set to the failing view's id.
    missingId: {
      // id is reassigned before each lookup so it always names the view currently being sought.
      // Lookups run in this order and stop at the first failure.
      id = R.id.product_item_price;
      AppCompatTextView productItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (productItemPrice == null) {
        break missingId;
      }

      // For example, if the price is found but this lookup returns null, id equals
      // R.id.product_item_quantity at the break, the message names that id, and no later view is
      // looked up.
      id = R.id.product_item_quantity;
      AppCompatTextView productItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productItemQuantity == null) {
        break missingId;
      }

      // No lookup here, so this step cannot break. A non-ConstraintLayout root throws
      // ClassCastException instead.
      ConstraintLayout productItemRoot = (ConstraintLayout) rootView;

      id = R.id.product_metadata_author;
      AppCompatTextView productMetadataAuthor = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataAuthor == null) {
        break missingId;
      }

      id = R.id.product_metadata_format;
      AppCompatTextView productMetadataFormat = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataFormat == null) {
        break missingId;
      }

      id = R.id.product_metadata_image;
      // Typed as AppCompatImageView; findChildViewById is generic, so a view of another type under
      // this id would fail on this assignment with ClassCastException.
      AppCompatImageView productMetadataImage = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataImage == null) {
        break missingId;
      }

      id = R.id.product_metadata_title;
      AppCompatTextView productMetadataTitle = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataTitle == null) {
        break missingId;
      }

      id = R.id.product_more_button;
      AppCompatImageButton productMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (productMoreButton == null) {
        break missingId;
      }

      id = R.id.product_quantity_add_button;
      AppCompatImageButton productQuantityAddButton = ViewBindings.findChildViewById(rootView, id);
      if (productQuantityAddButton == null) {
        break missingId;
      }

      id = R.id.product_quantity_minus_button;
      AppCompatImageButton productQuantityMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (productQuantityMinusButton == null) {
        break missingId;
      }

      // The last required child. Passing this check means all lookups succeeded.
      id = R.id.quantity_update_root;
      ConstraintLayout quantityUpdateRoot = ViewBindings.findChildViewById(rootView, id);
      if (quantityUpdateRoot == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is passed both as rootView
      // and, through productItemRoot, as a named field.
      return new ViewHolderItemBasketProductBinding((ConstraintLayout) rootView, productItemPrice,
          productItemQuantity, productItemRoot, productMetadataAuthor, productMetadataFormat,
          productMetadataImage, productMetadataTitle, productMoreButton, productQuantityAddButton,
          productQuantityMinusButton, quantityUpdateRoot);
    }
    // Resolves the last tried id to its resource name for the error message. The thrown exception
    // is a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
