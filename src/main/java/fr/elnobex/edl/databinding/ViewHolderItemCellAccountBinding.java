/*
 * Wraps the account cell layout, whose root is a single AppCompatTextView, as a ViewBinding. Both
 * inflate overloads route through bind, which rejects a null root, casts it, and stores it as both
 * rootView and cellAccount.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderItemCellAccountBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Holds the same view as rootView, since the cell text is the layout root.
   */
  @Nullable
  public final AppCompatTextView cellAccount;

  private ViewHolderItemCellAccountBinding(@NonNull AppCompatTextView rootView,
      @Nullable AppCompatTextView cellAccount) {
    this.rootView = rootView;
    this.cellAccount = cellAccount;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemCellAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemCellAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gets layout params from parent without attaching. Attaching, if requested, happens through
    // addView afterwards.
    View root = inflater.inflate(R.layout.view_holder_item_cell_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemCellAccountBinding bind(@NonNull View rootView) {
    // An explicit check, since the cast below accepts null and would otherwise produce a binding
    // whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view type other than AppCompatTextView.
    AppCompatTextView cellAccount = (AppCompatTextView) rootView;

    return new ViewHolderItemCellAccountBinding((AppCompatTextView) rootView, cellAccount);
  }
}
