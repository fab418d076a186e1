/*
 * Binds a ConstraintLayout row with a required icon image and a required text label. inflate
 * creates the layout unattached, optionally adds it to the parent, and hands it to bind. bind
 * looks up the icon first and then the label. The root itself fills both the private root field
 * and the public searchContentAllBooksRoot field, so both name the same view.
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
 * View binding for ViewHolder item search content all books view
 */
public final class ViewHolderItemSearchContentAllBooksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView searchContentAllBooksIcon;

  @NonNull
  public final AppCompatTextView searchContentAllBooksLabel;

  @NonNull
  public final ConstraintLayout searchContentAllBooksRoot;

  private ViewHolderItemSearchContentAllBooksBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView searchContentAllBooksIcon,
      @NonNull AppCompatTextView searchContentAllBooksLabel,
      @NonNull ConstraintLayout searchContentAllBooksRoot) {
    this.rootView = rootView;
    this.searchContentAllBooksIcon = searchContentAllBooksIcon;
    this.searchContentAllBooksLabel = searchContentAllBooksLabel;
    this.searchContentAllBooksRoot = searchContentAllBooksRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchContentAllBooksBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchContentAllBooksBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new row rather than the parent, so bind searches
    // the right subtree even when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_item_search_content_all_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchContentAllBooksBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when both the icon and the label are absent, the error
      // names only the icon.
      id = R.id.search_content_all_books_icon;
      AppCompatImageView searchContentAllBooksIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchContentAllBooksIcon == null) {
        break missingId;
      }

      id = R.id.search_content_all_books_label;
      AppCompatTextView searchContentAllBooksLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchContentAllBooksLabel == null) {
        break missingId;
      }

      // The root is not looked up by ID but cast directly; a root of another type throws
      // ClassCastException here, after both lookups have passed.
      ConstraintLayout searchContentAllBooksRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemSearchContentAllBooksBinding((ConstraintLayout) rootView,
          searchContentAllBooksIcon, searchContentAllBooksLabel, searchContentAllBooksRoot);
    }
    // Here id holds whichever lookup failed. For example, it is search_content_all_books_label
    // when the icon is found and only the label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
