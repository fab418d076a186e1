/*
 * Binds R.layout.fragment_all_digital: a horizontally scrolling filter area, a ChipGroup of
 * filters and a RecyclerView, all under a ConstraintLayout root. inflate inflates the layout
 * detached and optionally attaches it before calling bind. bind finds the three children by id and
 * throws with the first missing id's resource name. Unlike most bindings here, there is no public
 * field for the root; it is reached only through getRoot.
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

public final class FragmentAllDigitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * HorizontalScrollView found by its own id. digitalFilterGroup is looked up separately from the
   * root, so nothing here ties the chip group to this view.
   */
  @NonNull
  public final HorizontalScrollView digitalAgeFilterRoot;

  @NonNull
  public final RecyclerView digitalContentRecyclerView;

  @NonNull
  public final ChipGroup digitalFilterGroup;

  /**
   * No root-typed field besides rootView, so the constructor takes only the three children after
   * the root.
   */
  private FragmentAllDigitalBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView digitalAgeFilterRoot,
      @NonNull RecyclerView digitalContentRecyclerView, @NonNull ChipGroup digitalFilterGroup) {
    this.rootView = rootView;
    this.digitalAgeFilterRoot = digitalAgeFilterRoot;
    this.digitalContentRecyclerView = digitalContentRecyclerView;
    this.digitalFilterGroup = digitalFilterGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllDigitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the view comes back without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllDigitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the returned view is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_all_digital, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllDigitalBinding bind(@NonNull View rootView) {
    int id;
    // Order is age filter, content list, filter group; for example, with the filter group alone
    // absent, two lookups pass and id ends as digital_filter_group.
    missingId: {
      id = R.id.digital_age_filter_root;
      HorizontalScrollView digitalAgeFilterRoot = ViewBindings.findChildViewById(rootView, id);
      if (digitalAgeFilterRoot == null) {
        break missingId;
      }

      id = R.id.digital_content_recycler_view;
      RecyclerView digitalContentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (digitalContentRecyclerView == null) {
        break missingId;
      }

      id = R.id.digital_filter_group;
      ChipGroup digitalFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (digitalFilterGroup == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-id exception.
      return new FragmentAllDigitalBinding((ConstraintLayout) rootView, digitalAgeFilterRoot,
          digitalContentRecyclerView, digitalFilterGroup);
    }
    // Only a null lookup reaches this line, and id then holds the id of that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
