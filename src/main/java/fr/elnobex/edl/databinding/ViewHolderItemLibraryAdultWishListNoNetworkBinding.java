/*
 * Binds the no-network subtitle and the section title of the
 * view_holder_item_library_adult_wish_list_no_network layout, whose root is a ConstraintLayout.
 * Both inflate overloads pass the root to bind, which resolves the subtitle first and then the
 * title. bind throws with the resource name of the first view it cannot find.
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

public final class ViewHolderItemLibraryAdultWishListNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView libraryAdultWishListSubtitleNoNetwork;

  /**
   * Backed by the ID wishListSectionTitle, written in camel case in the layout, unlike this
   * layout's other ID.
   */
  @NonNull
  public final AppCompatTextView wishListSectionTitle;

  private ViewHolderItemLibraryAdultWishListNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView libraryAdultWishListSubtitleNoNetwork,
      @NonNull AppCompatTextView wishListSectionTitle) {
    this.rootView = rootView;
    this.libraryAdultWishListSubtitleNoNetwork = libraryAdultWishListSubtitleNoNetwork;
    this.wishListSectionTitle = wishListSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryAdultWishListNoNetworkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultWishListNoNetworkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so it gets layout params suited to parent. It is attached
    // explicitly only when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_library_adult_wish_list_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryAdultWishListNoNetworkBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.library_adult_wish_list_subtitle_no_network;
      AppCompatTextView libraryAdultWishListSubtitleNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultWishListSubtitleNoNetwork == null) {
        break missingId;
      }

      // Checked after the subtitle. If both views are absent, the subtitle's ID is reported
      // instead of this one.
      id = R.id.wishListSectionTitle;
      AppCompatTextView wishListSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (wishListSectionTitle == null) {
        break missingId;
      }

      // Both children were found, so the holder's fields are non-null. The root cast here throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new ViewHolderItemLibraryAdultWishListNoNetworkBinding((ConstraintLayout) rootView,
          libraryAdultWishListSubtitleNoNetwork, wishListSectionTitle);
    }
    // id holds the last ID tried. If the subtitle is found but this title is not, the message
    // names wishListSectionTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
