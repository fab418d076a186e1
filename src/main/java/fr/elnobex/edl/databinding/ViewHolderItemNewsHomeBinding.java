/*
 * Binds the home-screen news card layout. The ConstraintLayout root, a description, an image, a
 * title and two buttons become final fields. inflate produces the tree and delegates to bind. bind
 * checks the five children in a fixed order and throws a NullPointerException naming the first one
 * that is absent. A binding is only ever built once all five are found, and the root is exposed
 * both through getRoot and through featuredItemRoot.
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

public final class ViewHolderItemNewsHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind passes the one cast root into both constructor parameters.
   */
  @NonNull
  public final ConstraintLayout featuredItemRoot;

  @NonNull
  public final AppCompatTextView newsItemDescription;

  @NonNull
  public final MaterialButton newsItemDiscover;

  @NonNull
  public final AppCompatImageView newsItemImage;

  @NonNull
  public final AppCompatTextView newsItemTitle;

  @NonNull
  public final MaterialButton newsSeeAllButton;

  private ViewHolderItemNewsHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout featuredItemRoot,
      @NonNull AppCompatTextView newsItemDescription, @NonNull MaterialButton newsItemDiscover,
      @NonNull AppCompatImageView newsItemImage, @NonNull AppCompatTextView newsItemTitle,
      @NonNull MaterialButton newsSeeAllButton) {
    this.rootView = rootView;
    this.featuredItemRoot = featuredItemRoot;
    this.newsItemDescription = newsItemDescription;
    this.newsItemDiscover = newsItemDiscover;
    this.newsItemImage = newsItemImage;
    this.newsItemTitle = newsItemTitle;
    this.newsSeeAllButton = newsSeeAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemNewsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemNewsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. When attachToParent is true, the view is added by
    // hand, which fails on a null parent.
    View root = inflater.inflate(R.layout.view_holder_item_news_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemNewsHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first inside the block, so a root of the wrong type throws
      // ClassCastException before the first lookup.
      ConstraintLayout featuredItemRoot = (ConstraintLayout) rootView;

      // The order is description, discover button, image, title, see-all button, and a break on
      // any of them leaves the later ones unchecked.
      id = R.id.news_item_description;
      AppCompatTextView newsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_item_discover;
      MaterialButton newsItemDiscover = ViewBindings.findChildViewById(rootView, id);
      if (newsItemDiscover == null) {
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

      // This last check is reached only if the four earlier children were found.
      id = R.id.news_see_all_button;
      MaterialButton newsSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSeeAllButton == null) {
        break missingId;
      }

      return new ViewHolderItemNewsHomeBinding((ConstraintLayout) rootView, featuredItemRoot,
          newsItemDescription, newsItemDiscover, newsItemImage, newsItemTitle, newsSeeAllButton);
    }
    // Example: if both the image and the see-all button are absent, the image lookup breaks first,
    // so the message ends with id/news_item_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
