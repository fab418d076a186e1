/*
 * Binds a layout whose root view is itself a ChipGroup. Either inflate overload creates the view
 * and passes it to bind. bind casts the root and stores it twice, once as the private root and
 * once as the public searchContentAgeRangeGroup field, so both refer to the same object.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

import fr.elnobex.edl.R;

/**
 * View binding for ViewHolder item search content age range view
 */
public final class ViewHolderItemSearchContentAgeRangeBinding implements ViewBinding {
  @NonNull
  private final ChipGroup rootView;

  @NonNull
  public final ChipGroup searchContentAgeRangeGroup;

  private ViewHolderItemSearchContentAgeRangeBinding(@NonNull ChipGroup rootView,
      @NonNull ChipGroup searchContentAgeRangeGroup) {
    this.rootView = rootView;
    this.searchContentAgeRangeGroup = searchContentAgeRangeGroup;
  }

  @Override
  @NonNull
  public ChipGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchContentAgeRangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the chip group gets no layout params from
    // a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchContentAgeRangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new chip group rather than the parent, so bind
    // receives the right view even when attachToParent is true and addView does the attaching.
    View root = inflater.inflate(R.layout.view_holder_item_search_content_age_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchContentAgeRangeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here, and a root that is not a ChipGroup throws ClassCastException
    // on this cast.
    ChipGroup searchContentAgeRangeGroup = (ChipGroup) rootView;

    return new ViewHolderItemSearchContentAgeRangeBinding((ChipGroup) rootView,
        searchContentAgeRangeGroup);
  }
}
