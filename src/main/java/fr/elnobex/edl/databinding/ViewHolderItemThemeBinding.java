/*
 * Binds a layout made of a single AppCompatImageView with no children. inflate creates it
 * unattached and optionally adds it to the parent. bind checks for null, casts the root, and
 * stores it as both the private root and the public themeItemRoot.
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

/**
 * View binding for ViewHolder item theme view
 */
public final class ViewHolderItemThemeBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView themeItemRoot;

  private ViewHolderItemThemeBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView themeItemRoot) {
    this.rootView = rootView;
    this.themeItemRoot = themeItemRoot;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an image view that is not attached anywhere; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemThemeBinding bind(@NonNull View rootView) {
    // No lookup touches rootView in this method, so this check is the only thing that stops a null
    // root from producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView themeItemRoot = (AppCompatImageView) rootView;

    return new ViewHolderItemThemeBinding((AppCompatImageView) rootView, themeItemRoot);
  }
}
