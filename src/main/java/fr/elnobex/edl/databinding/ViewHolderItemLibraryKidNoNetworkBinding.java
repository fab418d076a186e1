/*
 * Binds the offline-notice layout by resolving its description and title text views from a
 * ConstraintLayout root and keeping them in final fields. inflate creates the tree, optionally
 * adds it to a parent, and hands it to bind. bind performs the lookups and either builds the
 * binding or throws. The private constructor is reachable only through bind, so every instance has
 * passed the missing-view checks.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemLibraryKidNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView viewNoConnectionDescription;

  @NonNull
  public final AppCompatTextView viewNoConnectionTitle;

  private ViewHolderItemLibraryKidNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView viewNoConnectionDescription,
      @NonNull AppCompatTextView viewNoConnectionTitle) {
    this.rootView = rootView;
    this.viewNoConnectionDescription = viewNoConnectionDescription;
    this.viewNoConnectionTitle = viewNoConnectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryKidNoNetworkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryKidNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the layout params, because attaching is handled separately.
    // With attachToParent true and a null parent, the addView call below throws.
    View root = inflater.inflate(R.layout.view_holder_item_library_kid_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryKidNoNetworkBinding bind(@NonNull View rootView) {
    int id;
    // The description is checked before the title, so when both are absent the error names the
    // description.
    missingId: {
      id = R.id.view_no_connection_description;
      AppCompatTextView viewNoConnectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewNoConnectionDescription == null) {
        break missingId;
      }

      id = R.id.view_no_connection_title;
      AppCompatTextView viewNoConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewNoConnectionTitle == null) {
        break missingId;
      }

      // Both text views were found by this point. The root is cast directly and must be a
      // ConstraintLayout.
      return new ViewHolderItemLibraryKidNoNetworkBinding((ConstraintLayout) rootView,
          viewNoConnectionDescription, viewNoConnectionTitle);
    }
    // getResourceName turns the failing numeric id back into its package:type/entry name, for
    // example one ending in id/view_no_connection_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
