/*
 * Binds a search-result ConstraintLayout with a required cover image and a required title text.
 * inflate creates the layout unattached, optionally adds it to the parent, and passes it to bind.
 * bind looks up the cover, casts the root, then looks up the title. The same root view backs both
 * getRoot() and itemSearchResultRoot.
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

/**
 * View binding for ViewHolder item search result view
 */
public final class ViewHolderItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemSearchResultCover;

  @NonNull
  public final ConstraintLayout itemSearchResultRoot;

  @NonNull
  public final AppCompatTextView itemSearchResultTitle;

  private ViewHolderItemSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemSearchResultCover,
      @NonNull ConstraintLayout itemSearchResultRoot,
      @NonNull AppCompatTextView itemSearchResultTitle) {
    this.rootView = rootView;
    this.itemSearchResultCover = itemSearchResultCover;
    this.itemSearchResultRoot = itemSearchResultRoot;
    this.itemSearchResultTitle = itemSearchResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached with no parent layout params; the caller adds it to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchResultBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cover is checked before the title, so when both are absent the message names
      // item_search_result_cover.
      id = R.id.item_search_result_cover;
      AppCompatImageView itemSearchResultCover = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchResultCover == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before the title is looked up.
      ConstraintLayout itemSearchResultRoot = (ConstraintLayout) rootView;

      id = R.id.item_search_result_title;
      AppCompatTextView itemSearchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchResultTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor: root, cover, root again as
      // itemSearchResultRoot, then title.
      return new ViewHolderItemSearchResultBinding((ConstraintLayout) rootView, itemSearchResultCover, itemSearchResultRoot, itemSearchResultTitle);
    }
    // Reached only through a break, so id is always one of the two lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
