/*
 * Gives a typed reference to the single text view that makes up the item layout. Either inflate
 * overload hands the new view to bind, which wraps it with no child lookups.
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

public final class ViewHolderItemSavBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView cellSav;

  private ViewHolderItemSavBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView cellSav) {
    this.rootView = rootView;
    this.cellSav = cellSav;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_sav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSavBinding bind(@NonNull View rootView) {
    // An explicit check stands in for the lookups other bindings do, so a null root fails with a
    // clear message instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so cellSav and rootView are the same object; a root that is not
    // an AppCompatTextView throws ClassCastException.
    AppCompatTextView cellSav = (AppCompatTextView) rootView;

    return new ViewHolderItemSavBinding((AppCompatTextView) rootView, cellSav);
  }
}
