/*
 * Binds the bookstore list row: a ConstraintLayout root with address, name and title texts and a
 * choose button. Inflation goes through bind, which looks each child up by id in order and throws
 * with the first missing id's resource name, or returns the binding with the root also available
 * as bookstoreListItemRoot.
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

public final class ViewHolderItemBookstoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bookstoreListItemAddress;

  @NonNull
  public final MaterialButton bookstoreListItemButtonChoose;

  @NonNull
  public final AppCompatTextView bookstoreListItemName;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout bookstoreListItemRoot;

  @NonNull
  public final AppCompatTextView bookstoreListItemTitle;

  private ViewHolderItemBookstoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bookstoreListItemAddress,
      @NonNull MaterialButton bookstoreListItemButtonChoose,
      @NonNull AppCompatTextView bookstoreListItemName,
      @NonNull ConstraintLayout bookstoreListItemRoot,
      @NonNull AppCompatTextView bookstoreListItemTitle) {
    this.rootView = rootView;
    this.bookstoreListItemAddress = bookstoreListItemAddress;
    this.bookstoreListItemButtonChoose = bookstoreListItemButtonChoose;
    this.bookstoreListItemName = bookstoreListItemName;
    this.bookstoreListItemRoot = bookstoreListItemRoot;
    this.bookstoreListItemTitle = bookstoreListItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemBookstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemBookstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent so layout params fit it, without letting the inflater attach. addView
    // attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_item_bookstore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemBookstoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // On any break, control skips the constructor and reaches the throw, with id holding the id
    // that was not found.
    missingId: {
      id = R.id.bookstore_list_item_address;
      AppCompatTextView bookstoreListItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListItemAddress == null) {
        break missingId;
      }

      id = R.id.bookstore_list_item_button_choose;
      MaterialButton bookstoreListItemButtonChoose = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListItemButtonChoose == null) {
        break missingId;
      }

      id = R.id.bookstore_list_item_name;
      AppCompatTextView bookstoreListItemName = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListItemName == null) {
        break missingId;
      }

      // A cast, not a lookup, so it never breaks out. It throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout bookstoreListItemRoot = (ConstraintLayout) rootView;

      id = R.id.bookstore_list_item_title;
      AppCompatTextView bookstoreListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookstoreListItemTitle == null) {
        break missingId;
      }

      // Runs only when address, button, name and title were all found. The root fills both
      // rootView and bookstoreListItemRoot.
      return new ViewHolderItemBookstoreBinding((ConstraintLayout) rootView,
          bookstoreListItemAddress, bookstoreListItemButtonChoose, bookstoreListItemName,
          bookstoreListItemRoot, bookstoreListItemTitle);
    }
    // For example, if only the title is missing, id is R.id.bookstore_list_item_title here and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
