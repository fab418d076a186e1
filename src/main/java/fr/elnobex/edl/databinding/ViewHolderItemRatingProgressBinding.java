/*
 * Gives typed references to the label and progress bar of the rating progress row layout. The
 * inflate overloads end in bind, which finds both children by id and wraps them with the root. If
 * either is absent, bind throws a NullPointerException naming it, and no holder is returned.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemRatingProgressBinding implements ViewBinding {
  /**
   * The layout root; unlike several sibling layouts, no public field duplicates it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ratingResumeRatingLabel;

  @NonNull
  public final ProgressBar ratingResumeRatingProgress;

  private ViewHolderItemRatingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ratingResumeRatingLabel,
      @NonNull ProgressBar ratingResumeRatingProgress) {
    this.rootView = rootView;
    this.ratingResumeRatingLabel = ratingResumeRatingLabel;
    this.ratingResumeRatingProgress = ratingResumeRatingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemRatingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemRatingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the inflated root because attachToRoot is false; the optional parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.view_holder_item_rating_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemRatingProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id naming that view; the label is checked first, so it is the
    // one reported when both are missing.
    missingId: {
      id = R.id.rating_resume_rating_label;
      AppCompatTextView ratingResumeRatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRatingLabel == null) {
        break missingId;
      }

      id = R.id.rating_resume_rating_progress;
      ProgressBar ratingResumeRatingProgress = ViewBindings.findChildViewById(rootView, id);
      if (ratingResumeRatingProgress == null) {
        break missingId;
      }

      // The root is cast only here, once both lookups have passed. A root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view exception.
      return new ViewHolderItemRatingProgressBinding((ConstraintLayout) rootView,
          ratingResumeRatingLabel, ratingResumeRatingProgress);
    }
    // Maps the id to its package:id/entry name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
