/*
 * Gives typed access to the button, subtitle and title of the
 * view_holder_item_library_adult_empty_wish_list layout, whose root is a ConstraintLayout. Both
 * inflate overloads end in bind, which looks up the three children by ID in a fixed order. bind
 * builds the holder only when every lookup succeeds; otherwise it throws naming the first view it
 * could not find. The fields are final and set once in the private constructor, so a binding
 * always reflects the views present at bind time.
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

public final class ViewHolderItemLibraryAdultEmptyWishListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A MaterialButton, so the layout must declare this ID on a view of that type for the binding to
   * hold it.
   */
  @NonNull
  public final MaterialButton libraryAdultEmptyWishListButton;

  @NonNull
  public final AppCompatTextView libraryAdultEmptyWishListSubtitle;

  @NonNull
  public final AppCompatTextView libraryAdultEmptyWishListTitle;

  private ViewHolderItemLibraryAdultEmptyWishListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton libraryAdultEmptyWishListButton,
      @NonNull AppCompatTextView libraryAdultEmptyWishListSubtitle,
      @NonNull AppCompatTextView libraryAdultEmptyWishListTitle) {
    this.rootView = rootView;
    this.libraryAdultEmptyWishListButton = libraryAdultEmptyWishListButton;
    this.libraryAdultEmptyWishListSubtitle = libraryAdultEmptyWishListSubtitle;
    this.libraryAdultEmptyWishListTitle = libraryAdultEmptyWishListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyWishListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyWishListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The root is attached below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_library_adult_empty_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultEmptyWishListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run button, subtitle, title. The first absent one in that order ends the block and
      // is the one reported.
      id = R.id.library_adult_empty_wish_list_button;
      MaterialButton libraryAdultEmptyWishListButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultEmptyWishListButton == null) {
        break missingId;
      }

      id = R.id.library_adult_empty_wish_list_subtitle;
      AppCompatTextView libraryAdultEmptyWishListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultEmptyWishListSubtitle == null) {
        break missingId;
      }

      id = R.id.library_adult_empty_wish_list_title;
      AppCompatTextView libraryAdultEmptyWishListTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultEmptyWishListTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all three lookups. A non-ConstraintLayout root
      // fails with ClassCastException once every child is found.
      return new ViewHolderItemLibraryAdultEmptyWishListBinding((ConstraintLayout) rootView,
          libraryAdultEmptyWishListButton, libraryAdultEmptyWishListSubtitle,
          libraryAdultEmptyWishListTitle);
    }
    // Only break reaches this point. For example, if the button exists but the subtitle does not,
    // id holds R.id.library_adult_empty_wish_list_subtitle and the title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
