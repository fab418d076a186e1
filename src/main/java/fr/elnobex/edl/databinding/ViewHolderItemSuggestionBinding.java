/*
 * Binds a suggestion row: a ConstraintLayout holding a horizontal Guideline, a cover image, and
 * authors, title and type text views. inflate creates the layout unattached, optionally adds it to
 * the parent, and calls bind. bind resolves all five children by ID in that order and throws at
 * the first one that is absent. The root is exposed only through getRoot(), not through a separate
 * public field.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * View binding for ViewHolder item suggestion view
 */
public final class ViewHolderItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that positions sibling views and is not drawn, yet
   * bind still requires it.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final AppCompatTextView suggestionItemAuthors;

  @NonNull
  public final AppCompatImageView suggestionItemCover;

  @NonNull
  public final AppCompatTextView suggestionItemTitle;

  @NonNull
  public final AppCompatTextView suggestionItemType;

  private ViewHolderItemSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull AppCompatTextView suggestionItemAuthors,
      @NonNull AppCompatImageView suggestionItemCover,
      @NonNull AppCompatTextView suggestionItemTitle,
      @NonNull AppCompatTextView suggestionItemType) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.suggestionItemAuthors = suggestionItemAuthors;
    this.suggestionItemCover = suggestionItemCover;
    this.suggestionItemTitle = suggestionItemTitle;
    this.suggestionItemType = suggestionItemType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params; inflate returns the row itself, which keeps
    // bind's lookups scoped to this row.
    View root = inflater.inflate(R.layout.view_holder_item_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemSuggestionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The guideline lookup comes first, so a layout lacking both it and a text view fails with
      // guideline_horizontal in the message.
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.suggestion_item_authors;
      AppCompatTextView suggestionItemAuthors = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemAuthors == null) {
        break missingId;
      }

      id = R.id.suggestion_item_cover;
      AppCompatImageView suggestionItemCover = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemCover == null) {
        break missingId;
      }

      // The title is looked up after the cover and the authors, so a missing title is reported
      // only once those two have been found.
      id = R.id.suggestion_item_title;
      AppCompatTextView suggestionItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemTitle == null) {
        break missingId;
      }

      id = R.id.suggestion_item_type;
      AppCompatTextView suggestionItemType = ViewBindings.findChildViewById(rootView, id);
      if (suggestionItemType == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a wrong root type throws
      // ClassCastException, while a failed lookup throws the missing-view error first.
      return new ViewHolderItemSuggestionBinding((ConstraintLayout) rootView,
          guidelineHorizontal, suggestionItemAuthors, suggestionItemCover, suggestionItemTitle,
          suggestionItemType);
    }
    // id still holds the failing step's ID, for example suggestion_item_type when only the type
    // view is absent; getResourceName adds the package and type in front of it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
