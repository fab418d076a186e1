/*
 * Binds a layout made of one button at its root. logoutButton and rootView refer to that same
 * view, so bind does no child lookup.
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

public final class ViewHolderItemAccountLogoutBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton logoutButton;

  private ViewHolderItemAccountLogoutBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton logoutButton) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAccountLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the returned button is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAccountLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView step so that bind gets the inflated button rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_holder_item_account_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAccountLogoutBinding bind(@NonNull View rootView) {
    // A null root is reported as a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a MaterialButton.
    MaterialButton logoutButton = (MaterialButton) rootView;

    return new ViewHolderItemAccountLogoutBinding((MaterialButton) rootView, logoutButton);
  }
}
