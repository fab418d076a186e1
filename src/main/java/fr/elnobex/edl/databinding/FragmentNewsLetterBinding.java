/*
 * Binds the newsletter prompt layout, exposing its title, description, subscribe button and
 * no-thanks label as typed fields under a NestedScrollView root. The inflate overloads create the
 * view tree and pass its root to bind. bind searches the root's descendants for each required ID
 * in a fixed order and builds the binding only when all four are present; otherwise it throws,
 * naming the first ID it could not find. Instances are immutable once built.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class FragmentNewsLetterBinding implements ViewBinding {
  /**
   * The layout root, cast only after all four children have been found, so a wrong root type
   * surfaces as ClassCastException only when no child is missing.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView newsLetterDescription;

  @NonNull
  public final AppCompatTextView newsLetterNoThanksLabel;

  @NonNull
  public final MaterialButton newsLetterSubscribeButton;

  @NonNull
  public final AppCompatTextView newsLetterTitle;

  private FragmentNewsLetterBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView newsLetterDescription,
      @NonNull AppCompatTextView newsLetterNoThanksLabel,
      @NonNull MaterialButton newsLetterSubscribeButton,
      @NonNull AppCompatTextView newsLetterTitle) {
    this.rootView = rootView;
    this.newsLetterDescription = newsLetterDescription;
    this.newsLetterNoThanksLabel = newsLetterNoThanksLabel;
    this.newsLetterSubscribeButton = newsLetterSubscribeButton;
    this.newsLetterTitle = newsLetterTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsLetterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the returned view is always the layout root, which bind needs;
    // otherwise inflate would return the parent.
    View root = inflater.inflate(R.layout.fragment_news_letter, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsLetterBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so when the labelled block is left early,
    // the error path knows which view was missing.
    int id;
    missingId: {
      // Order of lookups decides which ID is reported: if both the description and the button are
      // missing, only the description is named.
      id = R.id.news_letter_description;
      AppCompatTextView newsLetterDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterDescription == null) {
        break missingId;
      }

      id = R.id.news_letter_no_thanks_label;
      AppCompatTextView newsLetterNoThanksLabel = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterNoThanksLabel == null) {
        break missingId;
      }

      id = R.id.news_letter_subscribe_button;
      MaterialButton newsLetterSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterSubscribeButton == null) {
        break missingId;
      }

      id = R.id.news_letter_title;
      AppCompatTextView newsLetterTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsLetterTitle == null) {
        break missingId;
      }

      // Constructor arguments follow the field declaration order, and the root is cast to
      // NestedScrollView only here.
      return new FragmentNewsLetterBinding((NestedScrollView) rootView, newsLetterDescription,
          newsLetterNoThanksLabel, newsLetterSubscribeButton, newsLetterTitle);
    }
    // The exception message carries the full resource name, for example ending in
    // id/news_letter_subscribe_button when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
