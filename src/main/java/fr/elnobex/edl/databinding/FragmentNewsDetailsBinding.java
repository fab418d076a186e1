/*
 * Wraps the news details layout so callers get typed references to its scroll root, content
 * container, cover image, title and description, with no repeated ID lookups. Both inflate
 * overloads build the layout and hand its root to bind. bind can also be called alone on a view
 * inflated elsewhere. It resolves each required child by ID and only then calls the private
 * constructor, so every instance holds all five views. getRoot returns the same ScrollView object
 * that heroDetailsRoot holds.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentNewsDetailsBinding implements ViewBinding {
  /**
   * Same object as heroDetailsRoot, kept under its own name because getRoot returns it to satisfy
   * ViewBinding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView heroDetailsRoot;

  @NonNull
  public final ConstraintLayout newsDetailsContentRoot;

  @NonNull
  public final AppCompatImageView newsDetailsCover;

  @NonNull
  public final AppCompatTextView newsItemDescription;

  @NonNull
  public final AppCompatTextView newsItemTitle;

  private FragmentNewsDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView heroDetailsRoot, @NonNull ConstraintLayout newsDetailsContentRoot,
      @NonNull AppCompatImageView newsDetailsCover, @NonNull AppCompatTextView newsItemDescription,
      @NonNull AppCompatTextView newsItemTitle) {
    this.rootView = rootView;
    this.heroDetailsRoot = heroDetailsRoot;
    this.newsDetailsContentRoot = newsDetailsContentRoot;
    this.newsDetailsCover = newsDetailsCover;
    this.newsItemDescription = newsItemDescription;
    this.newsItemTitle = newsItemTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached, and the root's layout parameters from the layout
    // file are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because inflate returns the parent when attaching and bind
    // needs the layout root itself; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_news_details, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailsBinding bind(@NonNull View rootView) {
    // The root is itself the hero container, so it is cast rather than searched for; a root of any
    // other type fails here with ClassCastException before any child lookup.
    ScrollView heroDetailsRoot = (ScrollView) rootView;

    int id;
    // Lookups run in order and stop at the first missing view, leaving id on that view's ID; for
    // example, if the cover is absent, the description and title are never searched.
    missingId: {
      id = R.id.news_details_content_root;
      ConstraintLayout newsDetailsContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailsContentRoot == null) {
        break missingId;
      }

      id = R.id.news_details_cover;
      AppCompatImageView newsDetailsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsDetailsCover == null) {
        break missingId;
      }

      id = R.id.news_item_description;
      AppCompatTextView newsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_title;
      AppCompatTextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      return new FragmentNewsDetailsBinding((ScrollView) rootView, heroDetailsRoot,
          newsDetailsContentRoot, newsDetailsCover, newsItemDescription, newsItemTitle);
    }
    // getResourceName gives the full package:type/entry form, so a missing title yields a message
    // ending in id/news_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
