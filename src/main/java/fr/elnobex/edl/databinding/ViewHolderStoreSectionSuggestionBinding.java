/*
 * Holds typed references to the views of the view_holder_store_section_suggestion layout:
 * description, product list, see-all button and title under a ConstraintLayout root. inflate
 * builds the tree, attaches it only on request, and passes the root to bind. bind checks the four
 * required children by id in order. It returns an instance only when all are found, and otherwise
 * throws with the first missing id. The root fills both rootView and suggestionsSectionRoot.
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

public final class ViewHolderStoreSectionSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView suggestionsSectionDescription;

  @NonNull
  public final RecyclerView suggestionsSectionProductList;

  /**
   * Filled with the root itself rather than a looked-up child, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout suggestionsSectionRoot;

  @NonNull
  public final MaterialButton suggestionsSectionSeeAllButton;

  @NonNull
  public final AppCompatTextView suggestionsSectionTitle;

  private ViewHolderStoreSectionSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView suggestionsSectionDescription,
      @NonNull RecyclerView suggestionsSectionProductList,
      @NonNull ConstraintLayout suggestionsSectionRoot,
      @NonNull MaterialButton suggestionsSectionSeeAllButton,
      @NonNull AppCompatTextView suggestionsSectionTitle) {
    this.rootView = rootView;
    this.suggestionsSectionDescription = suggestionsSectionDescription;
    this.suggestionsSectionProductList = suggestionsSectionProductList;
    this.suggestionsSectionRoot = suggestionsSectionRoot;
    this.suggestionsSectionSeeAllButton = suggestionsSectionSeeAllButton;
    this.suggestionsSectionTitle = suggestionsSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderStoreSectionSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only to build layout params for the root. The root is attached by
   * addView when attachToParent is true, and then a null parent is not allowed.
   */
  @NonNull
  public static ViewHolderStoreSectionSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_store_section_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderStoreSectionSuggestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids here are the same constants that ViewHolderSectionSuggestionBinding uses, but each
    // lookup searches only under the given rootView. For example, if the description and product
    // list are found but the see-all button is missing, id holds
    // R.id.suggestions_section_see_all_button at the break, and the title is never searched.
    missingId: {
      id = R.id.suggestions_section_description;
      AppCompatTextView suggestionsSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionDescription == null) {
        break missingId;
      }

      id = R.id.suggestions_section_product_list;
      RecyclerView suggestionsSectionProductList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionProductList == null) {
        break missingId;
      }

      // A cast between lookups that does not change id. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the first two lookups have passed.
      ConstraintLayout suggestionsSectionRoot = (ConstraintLayout) rootView;

      id = R.id.suggestions_section_see_all_button;
      MaterialButton suggestionsSectionSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionSeeAllButton == null) {
        break missingId;
      }

      id = R.id.suggestions_section_title;
      AppCompatTextView suggestionsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderStoreSectionSuggestionBinding((ConstraintLayout) rootView,
          suggestionsSectionDescription, suggestionsSectionProductList, suggestionsSectionRoot,
          suggestionsSectionSeeAllButton, suggestionsSectionTitle);
    }
    // getResourceName maps the id left by the break to its package:type/entry name, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
