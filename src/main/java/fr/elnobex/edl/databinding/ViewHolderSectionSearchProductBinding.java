/*
 * Holds typed references to the views of the view_holder_section_search_product layout. inflate
 * builds the tree, attaches it only when asked, and hands the root to bind. bind looks up the four
 * required children by id in order and either builds the instance or throws, naming the first one
 * missing. The root fills both rootView and the field named authorsSectionRoot.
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

public final class ViewHolderSectionSearchProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by bind with the root view itself, cast to ConstraintLayout, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout authorsSectionRoot;

  @NonNull
  public final RecyclerView productsSectionContent;

  @NonNull
  public final AppCompatTextView productsSectionDescription;

  @NonNull
  public final MaterialButton productsSectionSeeAll;

  @NonNull
  public final AppCompatTextView productsSectionTitle;

  private ViewHolderSectionSearchProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout authorsSectionRoot, @NonNull RecyclerView productsSectionContent,
      @NonNull AppCompatTextView productsSectionDescription,
      @NonNull MaterialButton productsSectionSeeAll,
      @NonNull AppCompatTextView productsSectionTitle) {
    this.rootView = rootView;
    this.authorsSectionRoot = authorsSectionRoot;
    this.productsSectionContent = productsSectionContent;
    this.productsSectionDescription = productsSectionDescription;
    this.productsSectionSeeAll = productsSectionSeeAll;
    this.productsSectionTitle = productsSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionSearchProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for the root's layout params. Attaching happens through addView when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ViewHolderSectionSearchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_search_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionSearchProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the content list and description are present but the title is not, the last
    // assignment before the break leaves id at R.id.products_section_title, and that name goes
    // into the exception.
    missingId: {
      // The cast comes before any id is set, so a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup runs.
      ConstraintLayout authorsSectionRoot = (ConstraintLayout) rootView;

      id = R.id.products_section_content;
      RecyclerView productsSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (productsSectionContent == null) {
        break missingId;
      }

      id = R.id.products_section_description;
      AppCompatTextView productsSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (productsSectionDescription == null) {
        break missingId;
      }

      id = R.id.products_section_see_all;
      MaterialButton productsSectionSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (productsSectionSeeAll == null) {
        break missingId;
      }

      id = R.id.products_section_title;
      AppCompatTextView productsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionSearchProductBinding((ConstraintLayout) rootView,
          authorsSectionRoot, productsSectionContent, productsSectionDescription,
          productsSectionSeeAll, productsSectionTitle);
    }
    // getResourceName gives the package:type/entry name for the id left by the break, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
