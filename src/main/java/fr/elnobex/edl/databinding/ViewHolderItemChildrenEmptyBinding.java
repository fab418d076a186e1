/*
 * Inflates or wraps the view_holder_item_children_empty layout and holds typed references to its
 * ConstraintLayout root, one MaterialButton and two AppCompatTextView children. Both inflate
 * overloads end in bind, which either returns a binding with every reference filled or throws. An
 * instance therefore never holds a missing view.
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

import fr.elnobex.edl.R;

public final class ViewHolderItemChildrenEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton childrenEmptyButton;

  @NonNull
  public final ConstraintLayout childrenEmptyRoot;

  @NonNull
  public final AppCompatTextView childrenEmptySubtitle;

  @NonNull
  public final AppCompatTextView childrenEmptyTitle;

  private ViewHolderItemChildrenEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton childrenEmptyButton, @NonNull ConstraintLayout childrenEmptyRoot,
      @NonNull AppCompatTextView childrenEmptySubtitle,
      @NonNull AppCompatTextView childrenEmptyTitle) {
    this.rootView = rootView;
    this.childrenEmptyButton = childrenEmptyButton;
    // childrenEmptyRoot is given the same object as rootView, so it and getRoot() are one view.
    this.childrenEmptyRoot = childrenEmptyRoot;
    this.childrenEmptySubtitle = childrenEmptySubtitle;
    this.childrenEmptyTitle = childrenEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemChildrenEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemChildrenEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take the parent's layout params without
    // attaching the view. Attaching happens below only on request, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_children_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemChildrenEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // naming the first missing view. The checks run in the order button, subtitle, title.
    missingId: {
      id = R.id.children_empty_button;
      MaterialButton childrenEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (childrenEmptyButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only the children
      // of rootView. A root of another type throws ClassCastException here.
      ConstraintLayout childrenEmptyRoot = (ConstraintLayout) rootView;

      id = R.id.children_empty_subtitle;
      AppCompatTextView childrenEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (childrenEmptySubtitle == null) {
        break missingId;
      }

      id = R.id.children_empty_title;
      AppCompatTextView childrenEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (childrenEmptyTitle == null) {
        break missingId;
      }

      return new ViewHolderItemChildrenEmptyBinding((ConstraintLayout) rootView, childrenEmptyButton,
          childrenEmptyRoot, childrenEmptySubtitle, childrenEmptyTitle);
    }
    // The numeric id is turned into its resource name for the message, so a missing title is
    // reported by the name children_empty_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
