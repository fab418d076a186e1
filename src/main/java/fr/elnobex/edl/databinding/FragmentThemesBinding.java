/*
 * Binds the fragment_themes layout: an age filter ChipGroup inside a horizontal scroll view, plus
 * a themes recycler view, under a ConstraintLayout root. inflate builds the tree and calls bind.
 * bind finds the three children by ID and takes the root by cast, storing it as both rootView and
 * themesRoot. A missing child stops binding with a NullPointerException that names its ID.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.edl.R;

public final class FragmentThemesBinding implements ViewBinding {
  /**
   * Shared with themesRoot. bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup themesAgeFilterGroup;

  @NonNull
  public final HorizontalScrollView themesAgeFilterGroupHorizontalScrollView;

  @NonNull
  public final RecyclerView themesRecyclerView;

  @NonNull
  public final ConstraintLayout themesRoot;

  private FragmentThemesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup themesAgeFilterGroup,
      @NonNull HorizontalScrollView themesAgeFilterGroupHorizontalScrollView,
      @NonNull RecyclerView themesRecyclerView, @NonNull ConstraintLayout themesRoot) {
    this.rootView = rootView;
    this.themesAgeFilterGroup = themesAgeFilterGroup;
    this.themesAgeFilterGroupHorizontalScrollView = themesAgeFilterGroupHorizontalScrollView;
    this.themesRecyclerView = themesRecyclerView;
    this.themesRoot = themesRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The root is attached afterwards when requested, and
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The chip group is looked up before its scroll view, and the recycler view last. If several
    // are missing, only the first of these in that order is named.
    missingId: {
      id = R.id.themes_age_filter_group;
      ChipGroup themesAgeFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (themesAgeFilterGroup == null) {
        break missingId;
      }

      id = R.id.themes_age_filter_group_horizontal_scroll_view;
      HorizontalScrollView themesAgeFilterGroupHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (themesAgeFilterGroupHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.themes_recycler_view;
      RecyclerView themesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (themesRecyclerView == null) {
        break missingId;
      }

      // The root is not searched for. It is cast, which throws ClassCastException for any root
      // that is not a ConstraintLayout.
      ConstraintLayout themesRoot = (ConstraintLayout) rootView;

      return new FragmentThemesBinding((ConstraintLayout) rootView, themesAgeFilterGroup,
          themesAgeFilterGroupHorizontalScrollView, themesRecyclerView, themesRoot);
    }
    // Reached only through a break, so id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
