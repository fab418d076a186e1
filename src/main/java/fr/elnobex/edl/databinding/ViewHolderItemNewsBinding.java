/*
 * Binds a news row layout: a ConstraintLayout root plus a description text view, an image view and
 * a title text view, all held in final fields. inflate builds the tree and passes it to bind. bind
 * resolves the children in order and throws on the first one that is missing. The root is
 * reachable both through getRoot and through featuredItemRoot.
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

import fr.elnobex.edl.R;

public final class ViewHolderItemNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the same object as rootView; bind assigns both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout featuredItemRoot;

  @NonNull
  public final AppCompatTextView newsItemDescription;

  @NonNull
  public final AppCompatImageView newsItemImage;

  @NonNull
  public final AppCompatTextView newsItemTitle;

  private ViewHolderItemNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout featuredItemRoot,
      @NonNull AppCompatTextView newsItemDescription, @NonNull AppCompatImageView newsItemImage,
      @NonNull AppCompatTextView newsItemTitle) {
    this.rootView = rootView;
    this.featuredItemRoot = featuredItemRoot;
    this.newsItemDescription = newsItemDescription;
    this.newsItemImage = newsItemImage;
    this.newsItemTitle = newsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row itself is returned. parent, if given, only provides
    // layout params, and attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.view_holder_item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout featuredItemRoot = (ConstraintLayout) rootView;

      id = R.id.news_item_description;
      // Lookups run description, image, title; a null from any of them breaks to the throw and
      // skips the rest.
      AppCompatTextView newsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_image;
      AppCompatImageView newsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemImage == null) {
        break missingId;
      }

      id = R.id.news_item_title;
      AppCompatTextView newsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemTitle == null) {
        break missingId;
      }

      return new ViewHolderItemNewsBinding((ConstraintLayout) rootView, featuredItemRoot,
          newsItemDescription, newsItemImage, newsItemTitle);
    }
    // id holds the failed lookup. For example, a missing image gives a message ending in
    // id/news_item_image, and the title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
