/*
 * Holds typed references to the views of the view_holder_section_themes layout. inflate builds the
 * tree, attaches it only on request, and passes the root to bind. bind looks up the content list,
 * the see-all button and the title by id in that order. It builds the instance when all three
 * exist, and otherwise throws naming the first one missing. The root is stored both as rootView
 * and as themesSectionRoot.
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

public final class ViewHolderSectionThemesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView themesSectionContent;

  /**
   * Not found by id: bind casts the root view itself, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout themesSectionRoot;

  @NonNull
  public final MaterialButton themesSectionSeeAll;

  @NonNull
  public final AppCompatTextView themesSectionTitle;

  private ViewHolderSectionThemesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView themesSectionContent,
      @NonNull ConstraintLayout themesSectionRoot,
      @NonNull MaterialButton themesSectionSeeAll,
      @NonNull AppCompatTextView themesSectionTitle) {
    this.rootView = rootView;
    this.themesSectionContent = themesSectionContent;
    this.themesSectionRoot = themesSectionRoot;
    this.themesSectionSeeAll = themesSectionSeeAll;
    this.themesSectionTitle = themesSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionThemesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root its layout params but is not attached to during inflation. addView
   * attaches the root only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ViewHolderSectionThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionThemesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the content list and see-all button are found but the title is not, id holds
    // R.id.themes_section_title at the break, and that name goes into the exception.
    missingId: {
      id = R.id.themes_section_content;
      RecyclerView themesSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (themesSectionContent == null) {
        break missingId;
      }

      // This cast leaves id unchanged, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error.
      ConstraintLayout themesSectionRoot = (ConstraintLayout) rootView;

      id = R.id.themes_section_see_all;
      MaterialButton themesSectionSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (themesSectionSeeAll == null) {
        break missingId;
      }

      id = R.id.themes_section_title;
      AppCompatTextView themesSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (themesSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionThemesBinding((ConstraintLayout) rootView,
        themesSectionContent, themesSectionRoot, themesSectionSeeAll, themesSectionTitle);
    }
    // getResourceName turns the id left by the break into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
