/*
 * Gives typed access to the views of the view_holder_item_edit_wish layout: author and title text,
 * the item image, the remove image and the ConstraintLayout root. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each required child by ID and builds the immutable
 * holder only when all of them are found; otherwise it throws an exception naming the first view
 * it could not find. The root can be reached through getRoot and through libraryEditWishRoot,
 * which hold the same object.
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

public final class ViewHolderItemEditWishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView libraryEditWishAuthor;

  @NonNull
  public final AppCompatImageView libraryEditWishImage;

  @NonNull
  public final AppCompatImageView libraryEditWishRemoveImage;

  /**
   * Holds the same instance as rootView, because bind casts the root itself instead of searching
   * for a child with this ID.
   */
  @NonNull
  public final ConstraintLayout libraryEditWishRoot;

  @NonNull
  public final AppCompatTextView libraryEditWishTitle;

  private ViewHolderItemEditWishBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView libraryEditWishAuthor,
      @NonNull AppCompatImageView libraryEditWishImage,
      @NonNull AppCompatImageView libraryEditWishRemoveImage,
      @NonNull ConstraintLayout libraryEditWishRoot,
      @NonNull AppCompatTextView libraryEditWishTitle) {
    this.rootView = rootView;
    this.libraryEditWishAuthor = libraryEditWishAuthor;
    this.libraryEditWishImage = libraryEditWishImage;
    this.libraryEditWishRemoveImage = libraryEditWishRemoveImage;
    this.libraryEditWishRoot = libraryEditWishRoot;
    this.libraryEditWishTitle = libraryEditWishTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemEditWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemEditWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent type, and
    // false keeps the root detached. Attaching happens on the next line, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_edit_wish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemEditWishBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Children are checked in this order (author, image, remove image, title). When several are
      // absent, the first one in this order is the one reported.
      id = R.id.library_edit_wish_author;
      AppCompatTextView libraryEditWishAuthor = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditWishAuthor == null) {
        break missingId;
      }

      id = R.id.library_edit_wish_image;
      AppCompatImageView libraryEditWishImage = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditWishImage == null) {
        break missingId;
      }

      id = R.id.library_edit_wish_remove_image;
      AppCompatImageView libraryEditWishRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditWishRemoveImage == null) {
        break missingId;
      }

      // This cast runs before the title lookup. A root that is not a ConstraintLayout therefore
      // fails with ClassCastException here, even if the title view is also missing.
      ConstraintLayout libraryEditWishRoot = (ConstraintLayout) rootView;

      id = R.id.library_edit_wish_title;
      AppCompatTextView libraryEditWishTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditWishTitle == null) {
        break missingId;
      }

      return new ViewHolderItemEditWishBinding((ConstraintLayout) rootView, libraryEditWishAuthor,
          libraryEditWishImage, libraryEditWishRemoveImage, libraryEditWishRoot,
          libraryEditWishTitle);
    }
    // Reached only through break, so id still holds the last ID assigned. For example, if the
    // author is found but the image is not, id equals R.id.library_edit_wish_image and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
