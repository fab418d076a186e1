/*
 * Binds the fragment_theme_details layout, whose top view is a NestedScrollView, to typed
 * references. inflate builds the tree and calls bind. bind resolves six children by ID and takes
 * the root itself by cast, storing it as both rootView and themeDetailsRoot. The root cast sits
 * between the lookups, so a wrong root type fails before the last lookup runs. Any child that is
 * not found ends binding with a NullPointerException naming its ID.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import fr.elnobex.edl.R;

public final class FragmentThemeDetailsBinding implements ViewBinding {
  /**
   * Same object as themeDetailsRoot. It is returned by getRoot and is the view that inflate
   * attaches to a parent.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton seeAllBookAction;

  @NonNull
  public final ConstraintLayout themeDetailsContent;

  @NonNull
  public final AppCompatImageView themeDetailsCover;

  @NonNull
  public final ChipGroup themeDetailsFilterGroup;

  @NonNull
  public final HorizontalScrollView themeDetailsFilterScrollView;

  @NonNull
  public final NestedScrollView themeDetailsRoot;

  @NonNull
  public final RecyclerView themeDetailsSubThemeContent;

  /**
   * Private, and called only from bind once every lookup has returned a view, so all fields are
   * non-null from construction on.
   */
  private FragmentThemeDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton seeAllBookAction, @NonNull ConstraintLayout themeDetailsContent,
      @NonNull AppCompatImageView themeDetailsCover, @NonNull ChipGroup themeDetailsFilterGroup,
      @NonNull HorizontalScrollView themeDetailsFilterScrollView,
      @NonNull NestedScrollView themeDetailsRoot,
      @NonNull RecyclerView themeDetailsSubThemeContent) {
    this.rootView = rootView;
    this.seeAllBookAction = seeAllBookAction;
    this.themeDetailsContent = themeDetailsContent;
    this.themeDetailsCover = themeDetailsCover;
    this.themeDetailsFilterGroup = themeDetailsFilterGroup;
    this.themeDetailsFilterScrollView = themeDetailsFilterScrollView;
    this.themeDetailsRoot = themeDetailsRoot;
    this.themeDetailsSubThemeContent = themeDetailsSubThemeContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the caller must attach getRoot itself if the view is to be
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters but never attachment here, so the view passed to bind
    // is the layout's root. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_theme_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The block runs five lookups, then the root cast, then the sub-theme lookup. The first lookup
    // in that order that returns null is the one reported.
    missingId: {
      id = R.id.see_all_book_action;
      MaterialButton seeAllBookAction = ViewBindings.findChildViewById(rootView, id);
      if (seeAllBookAction == null) {
        break missingId;
      }

      id = R.id.theme_details_content;
      ConstraintLayout themeDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailsContent == null) {
        break missingId;
      }

      id = R.id.theme_details_cover;
      AppCompatImageView themeDetailsCover = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailsCover == null) {
        break missingId;
      }

      id = R.id.theme_details_filter_group;
      ChipGroup themeDetailsFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailsFilterGroup == null) {
        break missingId;
      }

      id = R.id.theme_details_filter_scroll_view;
      HorizontalScrollView themeDetailsFilterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailsFilterScrollView == null) {
        break missingId;
      }

      // Because this cast runs before the sub-theme lookup, a root that is not a NestedScrollView
      // throws ClassCastException here. In that case a missing themeDetailsSubThemeContent is
      // never reported.
      NestedScrollView themeDetailsRoot = (NestedScrollView) rootView;

      id = R.id.theme_details_sub_theme_content;
      RecyclerView themeDetailsSubThemeContent = ViewBindings.findChildViewById(rootView, id);
      if (themeDetailsSubThemeContent == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as themeDetailsRoot, and both casts
      // name the same type.
      return new FragmentThemeDetailsBinding((NestedScrollView) rootView, seeAllBookAction,
          themeDetailsContent, themeDetailsCover, themeDetailsFilterGroup,
          themeDetailsFilterScrollView, themeDetailsRoot, themeDetailsSubThemeContent);
    }
    // id names the view that was not found, e.g. "fr.elnobex.edl:id/theme_details_cover" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
