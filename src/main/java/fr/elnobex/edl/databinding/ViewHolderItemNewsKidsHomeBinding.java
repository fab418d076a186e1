/*
 * Binds the kids home news card layout: a ConstraintLayout root, a description and a title text
 * view, an image view and a discover button, all held in final fields. The inflate overloads build
 * the tree and pass it to bind. bind looks up the four children by id in a fixed order and throws
 * on the first one that is missing. Because the constructor is private and called only after every
 * check passes, each field of a returned binding is non-null. The root is also exposed as
 * featuredItemRoot.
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

public final class ViewHolderItemNewsKidsHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final ConstraintLayout featuredItemRoot;

  @NonNull
  public final AppCompatTextView newsKidsItemDescription;

  @NonNull
  public final MaterialButton newsKidsItemDiscover;

  @NonNull
  public final AppCompatImageView newsKidsItemImage;

  @NonNull
  public final AppCompatTextView newsKidsItemTitle;

  private ViewHolderItemNewsKidsHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout featuredItemRoot,
      @NonNull AppCompatTextView newsKidsItemDescription,
      @NonNull MaterialButton newsKidsItemDiscover, @NonNull AppCompatImageView newsKidsItemImage,
      @NonNull AppCompatTextView newsKidsItemTitle) {
    this.rootView = rootView;
    this.featuredItemRoot = featuredItemRoot;
    this.newsKidsItemDescription = newsKidsItemDescription;
    this.newsKidsItemDiscover = newsKidsItemDiscover;
    this.newsKidsItemImage = newsKidsItemImage;
    this.newsKidsItemTitle = newsKidsItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemNewsKidsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemNewsKidsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the card itself with layout params from the
    // parent. The manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_item_news_kids_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemNewsKidsHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException without any child being checked.
      ConstraintLayout featuredItemRoot = (ConstraintLayout) rootView;

      id = R.id.news_kids_item_description;
      // Lookups proceed description, discover, image, title, and a null from any one jumps past
      // the constructor call to the throw.
      AppCompatTextView newsKidsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsKidsItemDescription == null) {
        break missingId;
      }

      id = R.id.news_kids_item_discover;
      MaterialButton newsKidsItemDiscover = ViewBindings.findChildViewById(rootView, id);
      if (newsKidsItemDiscover == null) {
        break missingId;
      }

      id = R.id.news_kids_item_image;
      AppCompatImageView newsKidsItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newsKidsItemImage == null) {
        break missingId;
      }

      id = R.id.news_kids_item_title;
      AppCompatTextView newsKidsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsKidsItemTitle == null) {
        break missingId;
      }

      // The root cast was already done above, so this second cast cannot fail once the first has
      // succeeded.
      return new ViewHolderItemNewsKidsHomeBinding((ConstraintLayout) rootView, featuredItemRoot,
          newsKidsItemDescription, newsKidsItemDiscover, newsKidsItemImage, newsKidsItemTitle);
    }
    // id keeps the lookup that failed. For example, a missing title yields a message ending in
    // id/news_kids_item_title once the other three lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
