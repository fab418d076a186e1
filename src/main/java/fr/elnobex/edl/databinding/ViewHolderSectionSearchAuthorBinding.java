/*
 * Holds typed references to the views of the view_holder_section_search_author layout. Either
 * inflate method builds the tree from that layout, attaches it to the parent only on request, and
 * passes the root to bind. bind checks each required child by id, in a fixed order, and then
 * returns an instance or throws. The root serves as both rootView and authorsSectionRoot, and
 * getRoot returns it.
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

public final class ViewHolderSectionSearchAuthorBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and into authorsSectionRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authorsSectionContent;

  @NonNull
  public final AppCompatTextView authorsSectionDescription;

  /**
   * Not found by id: bind casts the root view itself, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout authorsSectionRoot;

  @NonNull
  public final MaterialButton authorsSectionSeeAll;

  @NonNull
  public final AppCompatTextView authorsSectionTitle;

  private ViewHolderSectionSearchAuthorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authorsSectionContent,
      @NonNull AppCompatTextView authorsSectionDescription,
      @NonNull ConstraintLayout authorsSectionRoot, @NonNull MaterialButton authorsSectionSeeAll,
      @NonNull AppCompatTextView authorsSectionTitle) {
    this.rootView = rootView;
    this.authorsSectionContent = authorsSectionContent;
    this.authorsSectionDescription = authorsSectionDescription;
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
  public static ViewHolderSectionSearchAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from it, while false keeps
   * inflation from attaching. The addView call attaches only when attachToParent is true, and then
   * parent must not be null.
   */
  @NonNull
  public static ViewHolderSectionSearchAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_search_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionSearchAuthorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in a fixed order, so the error names the earliest one missing. For example,
    // if content and description are found but the see-all button is not, id still holds
    // R.id.authors_section_see_all at the break, and the exception names that view.
    missingId: {
      id = R.id.authors_section_content;
      RecyclerView authorsSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (authorsSectionContent == null) {
        break missingId;
      }

      id = R.id.authors_section_description;
      AppCompatTextView authorsSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (authorsSectionDescription == null) {
        break missingId;
      }

      // A cast, not a lookup, so id is left as it was. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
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

      return new ViewHolderSectionSearchAuthorBinding((ConstraintLayout) rootView,
          authorsSectionContent, authorsSectionDescription, authorsSectionRoot,
          authorsSectionSeeAll, authorsSectionTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
