/*
 * Binds the fragment_heroes_and_series layout, whose root is a ConstraintLayout, to three required
 * children: a RecyclerView, a HorizontalScrollView and a ChipGroup. Inflating through either
 * overload ends in bind. bind checks the children in the order they are declared and throws,
 * naming the first ID it cannot find, instead of returning a partial binding.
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

public final class FragmentHeroesAndSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView heroesAndSeriesContent;

  /**
   * Kept as a separate field from the ChipGroup, so callers can reach both the scroll container
   * and the group it is looked up beside.
   */
  @NonNull
  public final HorizontalScrollView heroesSeriesAgeFilterRoot;

  @NonNull
  public final ChipGroup heroesSeriesFilterGroup;

  private FragmentHeroesAndSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView heroesAndSeriesContent,
      @NonNull HorizontalScrollView heroesSeriesAgeFilterRoot,
      @NonNull ChipGroup heroesSeriesFilterGroup) {
    this.rootView = rootView;
    this.heroesAndSeriesContent = heroesAndSeriesContent;
    this.heroesSeriesAgeFilterRoot = heroesSeriesAgeFilterRoot;
    this.heroesSeriesFilterGroup = heroesSeriesFilterGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeroesAndSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeroesAndSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_heroes_and_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeroesAndSeriesBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check lands on the throw with id still set to the failed lookup. If, say,
    // only heroes_series_filter_group is missing, the first two checks pass and that ID ends up in
    // the message.
    missingId: {
      id = R.id.heroes_and_series_content;
      RecyclerView heroesAndSeriesContent = ViewBindings.findChildViewById(rootView, id);
      if (heroesAndSeriesContent == null) {
        break missingId;
      }

      id = R.id.heroes_series_age_filter_root;
      HorizontalScrollView heroesSeriesAgeFilterRoot = ViewBindings.findChildViewById(rootView, id);
      if (heroesSeriesAgeFilterRoot == null) {
        break missingId;
      }

      id = R.id.heroes_series_filter_group;
      ChipGroup heroesSeriesFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (heroesSeriesFilterGroup == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new FragmentHeroesAndSeriesBinding((ConstraintLayout) rootView,
          heroesAndSeriesContent, heroesSeriesAgeFilterRoot, heroesSeriesFilterGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, and the message carries the full resource name
    // of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
