/*
 * Binds a LinearLayout row that holds one required MaterialButton. inflate builds the layout
 * unattached, optionally adds it to the given parent, then calls bind. bind looks the button up by
 * ID under the root and, if it is absent, throws with the button's resource name.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

/**
 * View binding for ViewHolder item search content all authors view
 */
public final class ViewHolderItemSearchContentAllAuthorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton searchContentAllAuthors;

  private ViewHolderItemSearchContentAllAuthorsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton searchContentAllAuthors) {
    this.rootView = rootView;
    this.searchContentAllAuthors = searchContentAllAuthors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchContentAllAuthorsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchContentAllAuthorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the row itself rather than the parent; the parent, if any,
    // only shapes layout params before the optional addView.
    View root = inflater.inflate(R.layout.view_holder_item_search_content_all_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchContentAllAuthorsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Only a successful lookup reaches the return inside the block; any break skips it and falls
    // through to the error lines after the block.
    missingId: {
      id = R.id.search_content_all_authors;
      MaterialButton searchContentAllAuthors = ViewBindings.findChildViewById(rootView, id);
      if (searchContentAllAuthors == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ViewHolderItemSearchContentAllAuthorsBinding((LinearLayout) rootView, searchContentAllAuthors);
    }
    // getResourceName turns the numeric id into its full resource name in the form
    // package:id/search_content_all_authors, so the message names the view instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
