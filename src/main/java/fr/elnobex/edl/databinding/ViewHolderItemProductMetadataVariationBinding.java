/*
 * Gives typed references to the views of the product metadata variation card layout. Either
 * inflate overload ends in bind, which looks up the four required children in a fixed order and
 * then wraps them with the root in an immutable holder. If a child is missing, bind throws a
 * NullPointerException carrying that view's resource name. No further state is kept once the
 * holder has been built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemProductMetadataVariationBinding implements ViewBinding {
  /**
   * Holds the same CardView as variationRoot; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView variationCollectionIbn;

  @NonNull
  public final AppCompatImageView variationCover;

  @NonNull
  public final AppCompatTextView variationPrice;

  @NonNull
  public final CardView variationRoot;

  @NonNull
  public final AppCompatTextView variationTitle;

  private ViewHolderItemProductMetadataVariationBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView variationCollectionIbn,
      @NonNull AppCompatImageView variationCover, @NonNull AppCompatTextView variationPrice,
      @NonNull CardView variationRoot, @NonNull AppCompatTextView variationTitle) {
    this.rootView = rootView;
    this.variationCollectionIbn = variationCollectionIbn;
    this.variationCover = variationCover;
    this.variationPrice = variationPrice;
    this.variationRoot = variationRoot;
    this.variationTitle = variationTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemProductMetadataVariationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemProductMetadataVariationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view itself, so it returns the card
    // root; the parent, if any, still supplies layout params, and addView below attaches only on
    // request.
    View root = inflater.inflate(R.layout.view_holder_item_product_metadata_variation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemProductMetadataVariationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block with id set to the absent view, so the code after
    // the block always reports the first view missing in lookup order.
    missingId: {
      id = R.id.variation_collection_ibn;
      AppCompatTextView variationCollectionIbn = ViewBindings.findChildViewById(rootView, id);
      if (variationCollectionIbn == null) {
        break missingId;
      }

      id = R.id.variation_cover;
      AppCompatImageView variationCover = ViewBindings.findChildViewById(rootView, id);
      if (variationCover == null) {
        break missingId;
      }

      id = R.id.variation_price;
      AppCompatTextView variationPrice = ViewBindings.findChildViewById(rootView, id);
      if (variationPrice == null) {
        break missingId;
      }

      // The root is reused as variationRoot. Casting it fails with ClassCastException when the
      // layout root is not a CardView, after the cover and price lookups.
      CardView variationRoot = (CardView) rootView;

      id = R.id.variation_title;
      AppCompatTextView variationTitle = ViewBindings.findChildViewById(rootView, id);
      if (variationTitle == null) {
        break missingId;
      }

      return new ViewHolderItemProductMetadataVariationBinding((CardView) rootView,
          variationCollectionIbn, variationCover, variationPrice, variationRoot, variationTitle);
    }
    // getResourceName turns the id into a readable package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
