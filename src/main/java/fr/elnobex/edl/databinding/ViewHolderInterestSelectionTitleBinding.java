/*
 * Binds a layout whose root is itself a text view, so bind searches for no children and both
 * fields point to the same view.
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

public final class ViewHolderInterestSelectionTitleBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView childrenEmptyRoot;

  private ViewHolderInterestSelectionTitleBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView childrenEmptyRoot) {
    this.rootView = rootView;
    this.childrenEmptyRoot = childrenEmptyRoot;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderInterestSelectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the returned root is in no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderInterestSelectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_interest_selection_title, parent, false);
    // Requires a non-null parent when the flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderInterestSelectionTitleBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView" before any cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts the root itself instead of searching below it. A root that is not an AppCompatTextView
    // throws ClassCastException here.
    AppCompatTextView childrenEmptyRoot = (AppCompatTextView) rootView;

    return new ViewHolderInterestSelectionTitleBinding((AppCompatTextView) rootView,
        childrenEmptyRoot);
  }
}
