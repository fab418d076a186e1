/*
 * Binds the authors text, image and name text of the view_holder_item_hero layout, plus its
 * ConstraintLayout root, to final fields. Both inflate overloads feed the new root to bind. bind
 * checks the three children in turn and builds the holder only when all are present; otherwise it
 * throws naming the first missing one. heroItemRoot and rootView refer to the same root object.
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

public final class ViewHolderItemHeroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView heroItemAuthors;

  @NonNull
  public final AppCompatImageView heroItemImage;

  @NonNull
  public final AppCompatTextView heroItemName;

  /**
   * Not looked up by ID: bind assigns the cast root here, so this equals getRoot().
   */
  @NonNull
  public final ConstraintLayout heroItemRoot;

  private ViewHolderItemHeroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView heroItemAuthors, @NonNull AppCompatImageView heroItemImage,
      @NonNull AppCompatTextView heroItemName, @NonNull ConstraintLayout heroItemRoot) {
    this.rootView = rootView;
    this.heroItemAuthors = heroItemAuthors;
    this.heroItemImage = heroItemImage;
    this.heroItemName = heroItemName;
    this.heroItemRoot = heroItemRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that it can take the parent's layout params. It is attached
    // below only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemHeroBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Order of checks is authors, image, name. When several views are missing, the earliest in
      // this order is reported.
      id = R.id.hero_item_authors;
      AppCompatTextView heroItemAuthors = ViewBindings.findChildViewById(rootView, id);
      if (heroItemAuthors == null) {
        break missingId;
      }

      id = R.id.hero_item_image;
      AppCompatImageView heroItemImage = ViewBindings.findChildViewById(rootView, id);
      if (heroItemImage == null) {
        break missingId;
      }

      id = R.id.hero_item_name;
      AppCompatTextView heroItemName = ViewBindings.findChildViewById(rootView, id);
      if (heroItemName == null) {
        break missingId;
      }

      // The cast comes after all three lookups. Missing children are reported first, and a wrong
      // root type shows up only as ClassCastException once they are all present.
      ConstraintLayout heroItemRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemHeroBinding((ConstraintLayout) rootView, heroItemAuthors,
          heroItemImage, heroItemName, heroItemRoot);
    }
    // id keeps its last assigned value at the break. If authors and image exist but the name does
    // not, the message names hero_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
