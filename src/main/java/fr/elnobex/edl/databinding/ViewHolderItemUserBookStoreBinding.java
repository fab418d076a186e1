/*
 * Wraps the card layout view_holder_item_user_book_store and exposes its action button, content
 * container, description, title and the card itself as typed fields. inflate builds the view tree
 * from the layout and passes its root to bind. Callers can also call bind directly on a tree they
 * inflated themselves. bind resolves every child by id and stops at the first one it cannot find,
 * so any instance it returns has all fields set. After that the object only holds references to
 * the views and does no further work.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

public final class ViewHolderItemUserBookStoreBinding implements ViewBinding {
  /**
   * The inflated card; getRoot hands it out so callers can place the whole item in their own
   * hierarchy.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton itemBookStoreAction;

  @NonNull
  public final ConstraintLayout itemBookStoreContent;

  @NonNull
  public final AppCompatTextView itemBookStoreDescription;

  /**
   * Same object as rootView, since bind takes it from the root by a cast rather than a child
   * lookup.
   */
  @NonNull
  public final MaterialCardView itemBookStoreRoot;

  @NonNull
  public final AppCompatTextView itemBookStoreTitle;

  private ViewHolderItemUserBookStoreBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton itemBookStoreAction, @NonNull ConstraintLayout itemBookStoreContent,
      @NonNull AppCompatTextView itemBookStoreDescription, @NonNull MaterialCardView itemBookStoreRoot,
      @NonNull AppCompatTextView itemBookStoreTitle) {
    this.rootView = rootView;
    this.itemBookStoreAction = itemBookStoreAction;
    this.itemBookStoreContent = itemBookStoreContent;
    this.itemBookStoreDescription = itemBookStoreDescription;
    this.itemBookStoreRoot = itemBookStoreRoot;
    this.itemBookStoreTitle = itemBookStoreTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemUserBookStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemUserBookStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and a non-null parent only supplies layout params. The
    // explicit addView below does the attaching, so bind always receives the inflated card and not
    // the parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_holder_item_user_book_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemUserBookStoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_book_store_action;
      MaterialButton itemBookStoreAction = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreAction == null) {
        break missingId;
      }

      id = R.id.item_book_store_content;
      ConstraintLayout itemBookStoreContent = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreContent == null) {
        break missingId;
      }

      id = R.id.item_book_store_description;
      AppCompatTextView itemBookStoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreDescription == null) {
        break missingId;
      }

      // The root must itself be a MaterialCardView or this cast throws ClassCastException. id is
      // left unchanged because no lookup happens here.
      MaterialCardView itemBookStoreRoot = (MaterialCardView) rootView;

      id = R.id.item_book_store_title;
      AppCompatTextView itemBookStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBookStoreTitle == null) {
        break missingId;
      }

      return new ViewHolderItemUserBookStoreBinding((MaterialCardView) rootView, itemBookStoreAction,
          itemBookStoreContent, itemBookStoreDescription, itemBookStoreRoot, itemBookStoreTitle);
    }
    // Reached only through a break, and each break follows its own assignment, so id holds the
    // first id that did not resolve. For example, a missing description puts the
    // package:type/entry name of item_book_store_description into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
