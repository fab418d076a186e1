/*
 * Holds typed references to the views of the view_holder_section_suggestion layout: an avatar
 * image, several text views, a product list and a see-all button under a ConstraintLayout root.
 * inflate builds the tree, attaches it only on request, and passes the root to bind. bind checks
 * the six required children by id in order. It returns an instance only if each is found, and
 * otherwise throws with the first missing id. The root fills both rootView and
 * suggestionsSectionRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderSectionSuggestionBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object here and in suggestionsSectionRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, unlike the text fields. The view found under that id must be of
   * this type, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView suggestionsSectionAuthorAvatar;

  @NonNull
  public final AppCompatTextView suggestionsSectionAuthorFullName;

  @NonNull
  public final AppCompatTextView suggestionsSectionDescription;

  @NonNull
  public final RecyclerView suggestionsSectionProductList;

  /**
   * Filled with the root itself, cast rather than looked up, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout suggestionsSectionRoot;

  @NonNull
  public final MaterialButton suggestionsSectionSeeAllButton;

  @NonNull
  public final AppCompatTextView suggestionsSectionTheme;

  @NonNull
  public final AppCompatTextView suggestionsSectionTitle;

  private ViewHolderSectionSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView suggestionsSectionAuthorAvatar,
      @NonNull AppCompatTextView suggestionsSectionAuthorFullName,
      @NonNull AppCompatTextView suggestionsSectionDescription,
      @NonNull RecyclerView suggestionsSectionProductList,
      @NonNull ConstraintLayout suggestionsSectionRoot,
      @NonNull MaterialButton suggestionsSectionSeeAllButton,
      @NonNull AppCompatTextView suggestionsSectionTheme,
      @NonNull AppCompatTextView suggestionsSectionTitle) {
    this.rootView = rootView;
    this.suggestionsSectionAuthorAvatar = suggestionsSectionAuthorAvatar;
    this.suggestionsSectionAuthorFullName = suggestionsSectionAuthorFullName;
    this.suggestionsSectionDescription = suggestionsSectionDescription;
    this.suggestionsSectionProductList = suggestionsSectionProductList;
    this.suggestionsSectionRoot = suggestionsSectionRoot;
    this.suggestionsSectionSeeAllButton = suggestionsSectionSeeAllButton;
    this.suggestionsSectionTheme = suggestionsSectionTheme;
    this.suggestionsSectionTitle = suggestionsSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies the root's layout params during inflation. addView attaches the root when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ViewHolderSectionSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionSuggestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The six lookups run in the order avatar, full name, description, product list, see-all
    // button, theme, title. For example, if the first four succeed and the see-all button is
    // absent, id is R.id.suggestions_section_see_all_button at the break, so the theme and title
    // are never checked and the message names the button.
    missingId: {
      id = R.id.suggestions_section_author_avatar;
      AppCompatImageView suggestionsSectionAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.suggestions_section_author_full_name;
      AppCompatTextView suggestionsSectionAuthorFullName = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionAuthorFullName == null) {
        break missingId;
      }

      id = R.id.suggestions_section_description;
      AppCompatTextView suggestionsSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionDescription == null) {
        break missingId;
      }

      id = R.id.suggestions_section_product_list;
      RecyclerView suggestionsSectionProductList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionProductList == null) {
        break missingId;
      }

      // A cast between lookups that leaves id unchanged. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the first four lookups have succeeded.
      ConstraintLayout suggestionsSectionRoot = (ConstraintLayout) rootView;

      id = R.id.suggestions_section_see_all_button;
      MaterialButton suggestionsSectionSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionSeeAllButton == null) {
        break missingId;
      }

      id = R.id.suggestions_section_theme;
      AppCompatTextView suggestionsSectionTheme = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionTheme == null) {
        break missingId;
      }

      id = R.id.suggestions_section_title;
      AppCompatTextView suggestionsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionSuggestionBinding((ConstraintLayout) rootView,
          suggestionsSectionAuthorAvatar, suggestionsSectionAuthorFullName,
          suggestionsSectionDescription, suggestionsSectionProductList, suggestionsSectionRoot,
          suggestionsSectionSeeAllButton, suggestionsSectionTheme, suggestionsSectionTitle);
    }
    // getResourceName maps the id left by the break to its package:type/entry name, so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
