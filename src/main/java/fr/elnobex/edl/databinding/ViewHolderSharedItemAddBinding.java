/*
 * Wraps the view_holder_shared_item_add layout, whose root is itself a MaterialButton. getRoot and
 * sharedAddButton give the same object, and bind does no id lookup.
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

public final class ViewHolderSharedItemAddBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton sharedAddButton;

  private ViewHolderSharedItemAddBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton sharedAddButton) {
    this.rootView = rootView;
    this.sharedAddButton = sharedAddButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSharedItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The root is attached by addView when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ViewHolderSharedItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_shared_item_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSharedItemAddBinding bind(@NonNull View rootView) {
    // Makes a null argument fail at once with an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialButton throws ClassCastException here. Otherwise the same
    // object fills both fields.
    MaterialButton sharedAddButton = (MaterialButton) rootView;

    return new ViewHolderSharedItemAddBinding((MaterialButton) rootView, sharedAddButton);
  }
}
