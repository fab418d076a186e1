/*
 * Wraps the view_holder_item_header_account layout, whose root is itself the only bound view, an
 * AppCompatTextView. bind does no child lookup and cannot fail on a missing ID.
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

public final class ViewHolderItemHeaderAccountBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView headerAccountLabel;

  private ViewHolderItemHeaderAccountBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView headerAccountLabel) {
    this.rootView = rootView;
    this.headerAccountLabel = headerAccountLabel;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemHeaderAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemHeaderAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_header_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemHeaderAccountBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java, so without this check a null argument would produce a
    // binding whose views are null instead of failing at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // headerAccountLabel and rootView refer to the same object. A root of any other view type
    // throws ClassCastException here.
    AppCompatTextView headerAccountLabel = (AppCompatTextView) rootView;

    return new ViewHolderItemHeaderAccountBinding((AppCompatTextView) rootView,
        headerAccountLabel);
  }
}
