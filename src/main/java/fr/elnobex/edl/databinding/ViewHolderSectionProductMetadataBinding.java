/*
 * Wraps the layout view_holder_section_product_metadata, a ConstraintLayout with a RecyclerView of
 * content, a title and a see-all button, and exposes them together with the root as typed fields.
 * inflate creates the tree and passes its root to bind. bind can also be called on a tree inflated
 * elsewhere. bind looks children up in a fixed order and throws on the first missing one, so a
 * returned instance always has all fields set. productMetadataSectionRoot and the private rootView
 * refer to the same view.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderSectionProductMetadataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView productMetadataSectionContent;

  /**
   * Same object as rootView: bind takes it from the root by a cast and does no child lookup.
   */
  @NonNull
  public final ConstraintLayout productMetadataSectionRoot;

  @NonNull
  public final AppCompatTextView productMetadataSectionTitle;

  @NonNull
  public final MaterialButton productMetadataSeeAllButton;

  private ViewHolderSectionProductMetadataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productMetadataSectionContent,
      @NonNull ConstraintLayout productMetadataSectionRoot,
      @NonNull AppCompatTextView productMetadataSectionTitle,
      @NonNull MaterialButton productMetadataSeeAllButton) {
    this.rootView = rootView;
    this.productMetadataSectionContent = productMetadataSectionContent;
    this.productMetadataSectionRoot = productMetadataSectionRoot;
    this.productMetadataSectionTitle = productMetadataSectionTitle;
    this.productMetadataSeeAllButton = productMetadataSeeAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionProductMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSectionProductMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attaching is left to addView below, so bind always
    // receives the inflated root. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.view_holder_section_product_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionProductMetadataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.product_metadata_section_content;
      RecyclerView productMetadataSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataSectionContent == null) {
        break missingId;
      }

      // Cast between lookups: a root of the wrong type throws ClassCastException before title and
      // see-all are checked.
      ConstraintLayout productMetadataSectionRoot = (ConstraintLayout) rootView;

      id = R.id.product_metadata_section_title;
      AppCompatTextView productMetadataSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataSectionTitle == null) {
        break missingId;
      }

      id = R.id.product_metadata_see_all_button;
      MaterialButton productMetadataSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (productMetadataSeeAllButton == null) {
        break missingId;
      }

      return new ViewHolderSectionProductMetadataBinding((ConstraintLayout) rootView,
          productMetadataSectionContent, productMetadataSectionRoot, productMetadataSectionTitle,
          productMetadataSeeAllButton);
    }
    // Each break follows its own id assignment, so the message names the first missing view. For
    // example, a missing button gives product_metadata_see_all_button in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
