/*
 * Binds view_holder_auto_complete_item, a layout whose root MaterialTextView is its only bound
 * view. bind does no ID lookups: it checks for null and casts the root, which then serves both as
 * rootView and as autoCompleteItemTextView.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import fr.elnobex.edl.R;

public final class ViewHolderAutoCompleteItemBinding implements ViewBinding {
  /**
   * The same object as autoCompleteItemTextView.
   */
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView autoCompleteItemTextView;

  private ViewHolderAutoCompleteItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView autoCompleteItemTextView) {
    this.rootView = rootView;
    this.autoCompleteItemTextView = autoCompleteItemTextView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAutoCompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. Attachment happens below when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_holder_auto_complete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAutoCompleteItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind could return a binding that holds
    // null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialTextView throws ClassCastException here.
    MaterialTextView autoCompleteItemTextView = (MaterialTextView) rootView;

    return new ViewHolderAutoCompleteItemBinding((MaterialTextView) rootView,
        autoCompleteItemTextView);
  }
}
