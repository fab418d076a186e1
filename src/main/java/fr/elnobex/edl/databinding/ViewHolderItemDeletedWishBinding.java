/*
 * Wraps the view_holder_item_deleted_wish layout, whose ConstraintLayout root is the only view it
 * references. The inflate overloads and bind all produce the same one-field binding.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderItemDeletedWishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewHolderItemDeletedWishBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDeletedWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDeletedWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView is called on it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_deleted_wish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDeletedWishBinding bind(@NonNull View rootView) {
    // This check is the only guard against null, since there are no child lookups and casting null
    // would succeed and store it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHolderItemDeletedWishBinding((ConstraintLayout) rootView);
  }
}
