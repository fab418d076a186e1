/*
 * Binds a MaterialCardView item whose only required child is a text label. inflate builds the card
 * unattached, optionally adds it to the given parent, and calls bind. bind looks the label up by
 * ID and reuses the card root as both getRoot() and searchContentCategoryRoot.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

/**
 * View binding for ViewHolder item search content category view
 */
public final class ViewHolderItemSearchContentCategoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView searchContentCategoryLabel;

  @NonNull
  public final MaterialCardView searchContentCategoryRoot;

  private ViewHolderItemSearchContentCategoryBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView searchContentCategoryLabel,
      @NonNull MaterialCardView searchContentCategoryRoot) {
    this.rootView = rootView;
    this.searchContentCategoryLabel = searchContentCategoryLabel;
    this.searchContentCategoryRoot = searchContentCategoryRoot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSearchContentCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the caller is responsible for
    // adding the card to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSearchContentCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_item_search_content_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSearchContentCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so a label that is not inside this card is
      // reported as missing.
      id = R.id.search_content_category_label;
      AppCompatTextView searchContentCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchContentCategoryLabel == null) {
        break missingId;
      }

      // The card is cast rather than found by ID, so a root that is not a MaterialCardView throws
      // ClassCastException instead of the missing-view error.
      MaterialCardView searchContentCategoryRoot = (MaterialCardView) rootView;

      return new ViewHolderItemSearchContentCategoryBinding((MaterialCardView) rootView,
          searchContentCategoryLabel, searchContentCategoryRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the label's full resource name, not
    // as a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
