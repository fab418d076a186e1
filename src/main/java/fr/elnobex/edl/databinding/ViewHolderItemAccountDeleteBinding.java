/*
 * Binds a layout whose only view is a button at the root. rootView and deleteButton are the same
 * object, so no id lookup is needed.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemAccountDeleteBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton deleteButton;

  private ViewHolderItemAccountDeleteBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton deleteButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned button is in no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_account_delete, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAccountDeleteBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message "rootView" before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root itself, so any root that is not a MaterialButton throws ClassCastException.
    MaterialButton deleteButton = (MaterialButton) rootView;

    return new ViewHolderItemAccountDeleteBinding((MaterialButton) rootView, deleteButton);
  }
}
