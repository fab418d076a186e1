/*
 * Binds the home newsletter section layout, exposing its image, register button and section title
 * as typed fields. Callers inflate through either overload, which delegates to bind, or they bind
 * an existing view. bind checks the three children in order, leaves the labelled block at the
 * first one not found and throws a NullPointerException naming it, so a binding exists only when
 * all three were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderHomeNewsLetterSectionBinding implements ViewBinding {
  /**
   * Same object bind received, and getRoot returns it. A root of another type makes bind fail with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView newsLetterImageView;

  @NonNull
  public final MaterialButton newsLetterRegisterAction;

  @NonNull
  public final AppCompatTextView newsLetterSectionTitle;

  private ViewHolderHomeNewsLetterSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView newsLetterImageView,
      @NonNull MaterialButton newsLetterRegisterAction,
      @NonNull AppCompatTextView newsLetterSectionTitle) {
    this.rootView = rootView;
    this.newsLetterImageView = newsLetterImageView;
    this.newsLetterRegisterAction = newsLetterRegisterAction;
    this.newsLetterSectionTitle = newsLetterSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHomeNewsLetterSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHomeNewsLetterSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would return the parent instead of the inflated root, so the
    // flag is handled by the addView step below. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_holder_home_news_letter_section, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHomeNewsLetterSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.news_letter_image_view;
      AppCompatImageView newsLetterImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterImageView == null) {
        break missingId;
      }

      // Checked after the image, so when both are absent the error reports the image id, not this
      // one.
      id = R.id.news_letter_register_action;
      MaterialButton newsLetterRegisterAction = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterRegisterAction == null) {
        break missingId;
      }

      id = R.id.news_letter_section_title;
      AppCompatTextView newsLetterSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderHomeNewsLetterSectionBinding((ConstraintLayout) rootView,
          newsLetterImageView, newsLetterRegisterAction, newsLetterSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
