/*
 * Holds the title and subtitle text views of the
 * view_holder_item_library_adult_empty_child_wish_list layout under a ConstraintLayout root. Both
 * inflate overloads route the new root into bind. bind resolves the subtitle and then the title,
 * and returns a holder only when both are found. Otherwise it throws with the resource name of the
 * first missing view.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemLibraryAdultEmptyChildWishListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView libraryAdultEmptyChildWishListSubtitle;

  @NonNull
  public final AppCompatTextView libraryAdultEmptyChildWishListTitle;

  private ViewHolderItemLibraryAdultEmptyChildWishListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView libraryAdultEmptyChildWishListSubtitle,
      @NonNull AppCompatTextView libraryAdultEmptyChildWishListTitle) {
    this.rootView = rootView;
    this.libraryAdultEmptyChildWishListSubtitle = libraryAdultEmptyChildWishListSubtitle;
    this.libraryAdultEmptyChildWishListTitle = libraryAdultEmptyChildWishListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyChildWishListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyChildWishListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root still gets layout params matching parent. Attachment
    // happens only on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_library_adult_empty_child_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyChildWishListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The subtitle is checked before the title. If both are missing, the subtitle's ID is the
      // one reported.
      id = R.id.library_adult_empty_child_wish_list_subtitle;
      AppCompatTextView libraryAdultEmptyChildWishListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultEmptyChildWishListSubtitle == null) {
        break missingId;
      }

      id = R.id.library_adult_empty_child_wish_list_title;
      AppCompatTextView libraryAdultEmptyChildWishListTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultEmptyChildWishListTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. A root of another
      // type throws ClassCastException here rather than the missing-view error.
      return new ViewHolderItemLibraryAdultEmptyChildWishListBinding((ConstraintLayout) rootView,
          libraryAdultEmptyChildWishListSubtitle, libraryAdultEmptyChildWishListTitle);
    }
    // At the break id holds the ID that failed. For example, with the subtitle found and the title
    // absent, the message names library_adult_empty_child_wish_list_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
