/*
 * Wraps the layout view_holder_section_heroes, a ConstraintLayout holding a see-all button, a
 * RecyclerView of content and a title, and exposes them with the root as typed fields. inflate
 * creates the tree and hands the root to bind. bind checks each child by id and builds the
 * instance only if all are found, throwing on the first missing one. heroesSectionRoot and the
 * private rootView are the same view.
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

public final class ViewHolderSectionHeroesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton heroSectionSeeAllButton;

  @NonNull
  public final RecyclerView heroesSectionContent;

  /**
   * Same object as rootView, taken from the root by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout heroesSectionRoot;

  @NonNull
  public final AppCompatTextView heroesSectionTitle;

  private ViewHolderSectionHeroesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton heroSectionSeeAllButton,
      @NonNull RecyclerView heroesSectionContent, @NonNull ConstraintLayout heroesSectionRoot,
      @NonNull AppCompatTextView heroesSectionTitle) {
    this.rootView = rootView;
    this.heroSectionSeeAllButton = heroSectionSeeAllButton;
    this.heroesSectionContent = heroesSectionContent;
    this.heroesSectionRoot = heroesSectionRoot;
    this.heroesSectionTitle = heroesSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionHeroesBinding inflate(@NonNull LayoutInflater inflater) {
    // Free-standing inflation with no parent, so the root's layout params are not applied against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSectionHeroesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the addView below does it, so bind always gets the section
    // root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_section_heroes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionHeroesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.hero_section_see_all_button;
      MaterialButton heroSectionSeeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (heroSectionSeeAllButton == null) {
        break missingId;
      }

      id = R.id.heroes_section_content;
      RecyclerView heroesSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (heroesSectionContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the title
      // lookup runs, and that error names no id.
      ConstraintLayout heroesSectionRoot = (ConstraintLayout) rootView;

      id = R.id.heroes_section_title;
      AppCompatTextView heroesSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroesSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionHeroesBinding((ConstraintLayout) rootView, heroSectionSeeAllButton,
          heroesSectionContent, heroesSectionRoot, heroesSectionTitle);
    }
    // id holds the failing lookup's id. For example, a missing title leaves it at
    // heroes_section_title, which getResourceName turns into the package:type/entry text of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
