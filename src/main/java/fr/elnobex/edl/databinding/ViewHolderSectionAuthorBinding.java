/*
 * Wraps the layout view_holder_section_author, a ConstraintLayout with a RecyclerView for content,
 * a see-all button and a title, and exposes these together with the root as typed fields. inflate
 * creates the tree and forwards its root to bind, which checks each child by id. bind throws as
 * soon as one child is missing, so a returned instance holds every view. authorsSectionRoot and
 * the private rootView refer to the same view.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderSectionAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authorsSectionContent;

  /**
   * Same object as rootView, since bind takes it from the root by a cast and does no lookup.
   */
  @NonNull
  public final ConstraintLayout authorsSectionRoot;

  @NonNull
  public final MaterialButton authorsSectionSeeAll;

  @NonNull
  public final AppCompatTextView authorsSectionTitle;

  private ViewHolderSectionAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authorsSectionContent,
      @NonNull ConstraintLayout authorsSectionRoot, @NonNull MaterialButton authorsSectionSeeAll,
      @NonNull AppCompatTextView authorsSectionTitle) {
    this.rootView = rootView;
    this.authorsSectionContent = authorsSectionContent;
    this.authorsSectionRoot = authorsSectionRoot;
    this.authorsSectionSeeAll = authorsSectionSeeAll;
    this.authorsSectionTitle = authorsSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the layout's root params are not applied against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSectionAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by addView, so bind always receives the section
    // root. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_holder_section_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionAuthorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.authors_section_content;
      RecyclerView authorsSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (authorsSectionContent == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException
      // before see_all and title are checked. That error names no id.
      ConstraintLayout authorsSectionRoot = (ConstraintLayout) rootView;

      id = R.id.authors_section_see_all;
      MaterialButton authorsSectionSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (authorsSectionSeeAll == null) {
        break missingId;
      }

      id = R.id.authors_section_title;
      AppCompatTextView authorsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorsSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionAuthorBinding((ConstraintLayout) rootView, authorsSectionContent,
          authorsSectionRoot, authorsSectionSeeAll, authorsSectionTitle);
    }
    // id is the last value assigned before the break. For example, a missing see-all button yields
    // the package:type/entry name of authors_section_see_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
