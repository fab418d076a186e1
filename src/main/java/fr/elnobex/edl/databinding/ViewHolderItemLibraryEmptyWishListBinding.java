/*
 * Turns the empty-wish-list row layout, or an already inflated copy of it, into an object holding
 * its ConstraintLayout root, a MaterialButton and two AppCompatTextViews. Control runs from either
 * inflate overload into bind. bind looks up the button, then the subtitle, then the title, and
 * stops at the first one that is missing. Callers either get a fully populated binding or a
 * NullPointerException naming the absent view. Nothing is shared between instances; each binding
 * only keeps references into the tree it was built from.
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

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemLibraryEmptyWishListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton libraryEmptyWishListButton;

  @NonNull
  public final AppCompatTextView libraryEmptyWishListSubtitle;

  @NonNull
  public final AppCompatTextView libraryEmptyWishListTitle;

  private ViewHolderItemLibraryEmptyWishListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton libraryEmptyWishListButton,
      @NonNull AppCompatTextView libraryEmptyWishListSubtitle,
      @NonNull AppCompatTextView libraryEmptyWishListTitle) {
    this.rootView = rootView;
    this.libraryEmptyWishListButton = libraryEmptyWishListButton;
    this.libraryEmptyWishListSubtitle = libraryEmptyWishListSubtitle;
    this.libraryEmptyWishListTitle = libraryEmptyWishListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryEmptyWishListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryEmptyWishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the row itself rather than the parent;
    // passing parent still lets it derive layout params. When attachToParent is true, the row is
    // added manually.
    View root = inflater.inflate(R.layout.view_holder_item_library_empty_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryEmptyWishListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order button, subtitle, title, and a null from
    // ViewBindings.findChildViewById on any of them jumps straight past the return.
    missingId: {
      id = R.id.library_empty_wish_list_button;
      MaterialButton libraryEmptyWishListButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryEmptyWishListButton == null) {
        break missingId;
      }

      id = R.id.library_empty_wish_list_subtitle;
      AppCompatTextView libraryEmptyWishListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryEmptyWishListSubtitle == null) {
        break missingId;
      }

      id = R.id.library_empty_wish_list_title;
      AppCompatTextView libraryEmptyWishListTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryEmptyWishListTitle == null) {
        break missingId;
      }

      // This point is reached only when all three children were found. The root is cast rather
      // than looked up, so a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ViewHolderItemLibraryEmptyWishListBinding((ConstraintLayout) rootView,
          libraryEmptyWishListButton, libraryEmptyWishListSubtitle, libraryEmptyWishListTitle);
    }
    // id still carries the lookup that failed. For example, a missing button yields a message
    // ending in id/library_empty_wish_list_button, and the later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
