/*
 * Holds typed references to the views of the view_holder_section_sub_theme layout. inflate builds
 * the tree, attaches it only on request, and passes the root to bind. bind looks up the content
 * list, the see-all button and the title by id in that order. It returns an instance only when all
 * three are found, and otherwise throws with the first missing id. The root is stored both as
 * rootView and as subThemeSectionRoot.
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

public final class ViewHolderSectionSubThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView subThemeSectionContent;

  /**
   * Not looked up: bind casts the root view itself, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout subThemeSectionRoot;

  @NonNull
  public final MaterialButton subThemeSectionSeeAll;

  @NonNull
  public final AppCompatTextView subThemeSectionTitle;

  private ViewHolderSectionSubThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView subThemeSectionContent,
      @NonNull ConstraintLayout subThemeSectionRoot,
      @NonNull MaterialButton subThemeSectionSeeAll,
      @NonNull AppCompatTextView subThemeSectionTitle) {
    this.rootView = rootView;
    this.subThemeSectionContent = subThemeSectionContent;
    this.subThemeSectionRoot = subThemeSectionRoot;
    this.subThemeSectionSeeAll = subThemeSectionSeeAll;
    this.subThemeSectionTitle = subThemeSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionSubThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only to build layout params and does not attach. Attaching is done by
   * addView when attachToParent is true, so a null parent is allowed only when that flag is false.
   */
  @NonNull
  public static ViewHolderSectionSubThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_section_sub_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionSubThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the content list is found but the see-all button is not, id holds
    // R.id.sub_theme_section_see_all at the break, and the title is never searched.
    missingId: {
      id = R.id.sub_theme_section_content;
      RecyclerView subThemeSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (subThemeSectionContent == null) {
        break missingId;
      }

      // This cast sits between lookups but does not touch id, so a failure here is a
      // ClassCastException rather than the missing-view error.
      ConstraintLayout subThemeSectionRoot = (ConstraintLayout) rootView;

      id = R.id.sub_theme_section_see_all;
      MaterialButton subThemeSectionSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (subThemeSectionSeeAll == null) {
        break missingId;
      }

      id = R.id.sub_theme_section_title;
      AppCompatTextView subThemeSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subThemeSectionTitle == null) {
        break missingId;
      }

      return new ViewHolderSectionSubThemeBinding((ConstraintLayout) rootView,
        subThemeSectionContent, subThemeSectionRoot, subThemeSectionSeeAll, subThemeSectionTitle);
    }
    // getResourceName converts the id left by the break into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
