/*
 * Wraps the layout view_holder_library_section_profile_wish_list_section, a ConstraintLayout
 * holding a RecyclerView, a tab layout, a tab title and a no-network subtitle, and exposes each as
 * a typed field. inflate builds the view tree and passes its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind resolves the four children in a fixed order and throws
 * on the first one it cannot find. A returned instance therefore always has every field set.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.edl.R;

public final class ViewHolderLibrarySectionProfileWishListSectionBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout; getRoot returns it so callers can add the whole section to
   * their hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView adultRecyclerView;

  @NonNull
  public final AppCompatTextView libraryAdultWishListSubtitleNoNetwork;

  @NonNull
  public final TabLayout libraryTabLayout;

  @NonNull
  public final AppCompatTextView libraryTabTitle;

  private ViewHolderLibrarySectionProfileWishListSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView adultRecyclerView,
      @NonNull AppCompatTextView libraryAdultWishListSubtitleNoNetwork,
      @NonNull TabLayout libraryTabLayout, @NonNull AppCompatTextView libraryTabTitle) {
    this.rootView = rootView;
    this.adultRecyclerView = adultRecyclerView;
    this.libraryAdultWishListSubtitleNoNetwork = libraryAdultWishListSubtitleNoNetwork;
    this.libraryTabLayout = libraryTabLayout;
    this.libraryTabTitle = libraryTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishListSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishListSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, with a non-null parent used only for layout params. The addView
    // below does the attaching, so the value passed to bind is the inflated root. parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_library_section_profile_wish_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishListSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are absent the exception names
      // adult_recycler_view before any later one.
      id = R.id.adult_recycler_view;
      RecyclerView adultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adultRecyclerView == null) {
        break missingId;
      }

      id = R.id.library_adult_wish_list_subtitle_no_network;
      AppCompatTextView libraryAdultWishListSubtitleNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (libraryAdultWishListSubtitleNoNetwork == null) {
        break missingId;
      }

      id = R.id.library_tab_layout;
      TabLayout libraryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (libraryTabLayout == null) {
        break missingId;
      }

      id = R.id.library_tab_title;
      AppCompatTextView libraryTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryTabTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException, even though
      // all four children were found.
      return new ViewHolderLibrarySectionProfileWishListSectionBinding((ConstraintLayout) rootView,
          adultRecyclerView, libraryAdultWishListSubtitleNoNetwork, libraryTabLayout, libraryTabTitle);
    }
    // id holds the id whose lookup returned null, because every break comes right after its own
    // assignment. getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
