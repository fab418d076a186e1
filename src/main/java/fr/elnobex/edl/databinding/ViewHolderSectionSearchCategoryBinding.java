/*
 * Wraps the view_holder_section_search_category layout, whose root is itself the RecyclerView.
 * There is no child lookup, so bind cannot fail for a missing id.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderSectionSearchCategoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView searchCategorySectionContent;

  private ViewHolderSectionSearchCategoryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView searchCategorySectionContent) {
    this.rootView = rootView;
    this.searchCategorySectionContent = searchCategorySectionContent;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionSearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. Attaching happens through addView when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ViewHolderSectionSearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionSearchCategoryBinding bind(@NonNull View rootView) {
    // Makes a null argument fail at once with an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the content list, so the same object fills both fields. A root that is not a
    // RecyclerView throws ClassCastException here.
    RecyclerView searchCategorySectionContent = (RecyclerView) rootView;

    return new ViewHolderSectionSearchCategoryBinding((RecyclerView) rootView,
        searchCategorySectionContent);
  }
}
