/*
 * Binds a layout that consists of a single AppCompatTextView header with no children to look up.
 * inflate creates it unattached and optionally adds it to the parent. bind casts the root and
 * stores the same text view as both the private root and the public searchContentHeader field.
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

/**
 * View binding for ViewHolder item search content header view
 */
public final class ViewHolderItemSearchContentHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView searchContentHeader;

  private ViewHolderItemSearchContentHeaderBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView searchContentHeader) {
    this.rootView = rootView;
    this.searchContentHeader = searchContentHeader;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchContentHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchContentHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_search_content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchContentHeaderBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null does not throw. Without this check,
    // a null root would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException on this cast.
    AppCompatTextView searchContentHeader = (AppCompatTextView) rootView;

    return new ViewHolderItemSearchContentHeaderBinding((AppCompatTextView) rootView,
        searchContentHeader);
  }
}
