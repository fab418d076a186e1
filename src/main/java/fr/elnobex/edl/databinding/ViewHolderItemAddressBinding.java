/*
 * Binds the address item layout: its name and content text, its edit button and its root. Callers
 * inflate through either overload, which ends in bind, or call bind on an existing view. bind
 * resolves the content, the edit button and the name in that order, leaves the labelled block at
 * the first absent one and throws with its id. It reuses the given view as the root field without
 * a lookup.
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

public final class ViewHolderItemAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addressItemContent;

  @NonNull
  public final MaterialButton addressItemEdit;

  @NonNull
  public final AppCompatTextView addressItemName;

  /**
   * Not looked up by id. bind stores the given root here, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout addressItemRoot;

  private ViewHolderItemAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addressItemContent, @NonNull MaterialButton addressItemEdit,
      @NonNull AppCompatTextView addressItemName, @NonNull ConstraintLayout addressItemRoot) {
    this.rootView = rootView;
    this.addressItemContent = addressItemContent;
    this.addressItemEdit = addressItemEdit;
    this.addressItemName = addressItemName;
    this.addressItemRoot = addressItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, so it returns the inflated root rather
    // than the parent. Attaching happens in the next step.
    View root = inflater.inflate(R.layout.view_holder_item_address, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.address_item_content;
      AppCompatTextView addressItemContent = ViewBindings.findChildViewById(rootView, id);
      if (addressItemContent == null) {
        break missingId;
      }

      id = R.id.address_item_edit;
      MaterialButton addressItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (addressItemEdit == null) {
        break missingId;
      }

      id = R.id.address_item_name;
      AppCompatTextView addressItemName = ViewBindings.findChildViewById(rootView, id);
      if (addressItemName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. Throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout addressItemRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemAddressBinding((ConstraintLayout) rootView, addressItemContent,
          addressItemEdit, addressItemName, addressItemRoot);
    }
    // The exception message uses the full resource name, for example
    // "fr.elnobex.edl:id/address_item_edit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
