/*
 * Gives typed references to the views of the search bar row layout: the text, the icon and the
 * root layout. The inflate overloads create the view and pass it to bind. bind looks up the two
 * children, reuses the root as searchBarRoot and returns the holder. A missing child ends binding
 * with a NullPointerException that names its resource id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemSearchBarBinding implements ViewBinding {
  /**
   * Same ConstraintLayout as searchBarRoot; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView searchBar;

  @NonNull
  public final ConstraintLayout searchBarRoot;

  @NonNull
  public final AppCompatImageView searchIcon;

  private ViewHolderItemSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView searchBar, @NonNull ConstraintLayout searchBarRoot,
      @NonNull AppCompatImageView searchIcon) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.searchBarRoot = searchBarRoot;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root, not the parent, is returned; the parent only lends
    // layout params, and addView attaches it when asked.
    View root = inflater.inflate(R.layout.view_holder_item_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still naming that view, so the search text is reported
    // ahead of the icon.
    missingId: {
      id = R.id.search_bar;
      AppCompatTextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The root is cast between the two lookups. A root of another type throws ClassCastException
      // once the search text has been found, before the icon is checked.
      ConstraintLayout searchBarRoot = (ConstraintLayout) rootView;

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      return new ViewHolderItemSearchBarBinding((ConstraintLayout) rootView, searchBar,
          searchBarRoot, searchIcon);
    }
    // The id is resolved to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
