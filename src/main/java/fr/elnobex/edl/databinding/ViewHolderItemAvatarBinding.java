/*
 * Wraps the avatar row layout, whose root is a single AppCompatImageView, as a ViewBinding. Each
 * inflate overload builds the view and passes it to bind, which casts the root and exposes it
 * through both getRoot and itemAvatarRoot.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderItemAvatarBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * Same object as rootView. The layout's only view is its root, so no child lookup is needed to
   * fill this field.
   */
  @Nullable
  public final AppCompatImageView itemAvatarRoot;

  private ViewHolderItemAvatarBinding(@NonNull AppCompatImageView rootView,
      @Nullable AppCompatImageView itemAvatarRoot) {
    this.rootView = rootView;
    this.itemAvatarRoot = itemAvatarRoot;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take layout params generated by that
    // parent. Attaching, when requested, is then done separately with addView.
    View root = inflater.inflate(R.layout.view_holder_item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAvatarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated layout's root is not an AppCompatImageView.
    AppCompatImageView itemAvatarRoot = (AppCompatImageView) rootView;

    return new ViewHolderItemAvatarBinding((AppCompatImageView) rootView, itemAvatarRoot);
  }
}
