/*
 * Wraps the layout view_holder_library_section_profile_wish_section, a ConstraintLayout holding a
 * no-network subtitle, a tab layout, a tab title and a ViewPager2, and exposes them as typed
 * fields. The path runs from inflate, which builds the tree, to bind, which looks up each child by
 * id and builds the instance only when all four are present. Calling bind directly on an existing
 * tree skips inflation but applies the same checks. A missing child ends in a NullPointerException
 * that names its resource.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.edl.R;

public final class ViewHolderLibrarySectionProfileWishSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView libraryAdultWishListSubtitleNoNetwork;

  @NonNull
  public final TabLayout libraryTabLayout;

  @NonNull
  public final AppCompatTextView libraryTabTitle;

  /**
   * The pager is looked up last, so the message names it only when the three earlier children were
   * all found.
   */
  @NonNull
  public final ViewPager2 libraryViewPager;

  private ViewHolderLibrarySectionProfileWishSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView libraryAdultWishListSubtitleNoNetwork,
      @NonNull TabLayout libraryTabLayout, @NonNull AppCompatTextView libraryTabTitle,
      @NonNull ViewPager2 libraryViewPager) {
    this.rootView = rootView;
    this.libraryAdultWishListSubtitleNoNetwork = libraryAdultWishListSubtitleNoNetwork;
    this.libraryTabLayout = libraryTabLayout;
    this.libraryTabTitle = libraryTabTitle;
    this.libraryViewPager = libraryViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent: layout params from the layout's root element
    // are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and attaching is done by addView below, so bind gets the
    // inflated view rather than the parent. Passing attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.view_holder_library_section_profile_wish_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLibrarySectionProfileWishSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked first: if this subtitle and the pager are both missing, the message names this
      // subtitle.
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

      id = R.id.library_view_pager;
      ViewPager2 libraryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (libraryViewPager == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup but fails here with
      // ClassCastException.
      return new ViewHolderLibrarySectionProfileWishSectionBinding((ConstraintLayout) rootView,
          libraryAdultWishListSubtitleNoNetwork, libraryTabLayout, libraryTabTitle, libraryViewPager);
    }
    // Every break happens right after id is set, so id is the one that failed; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
