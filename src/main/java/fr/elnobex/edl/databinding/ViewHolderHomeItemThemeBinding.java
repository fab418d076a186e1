/*
 * Binds the home theme item layout, holding its inner layout, title, description and image as
 * typed fields. The inflate overloads inflate the layout and delegate to bind. bind finds the four
 * required children in a fixed order and stops at the first missing one, throwing with its
 * resource name, so only a complete set reaches the private constructor.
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

import com.google.android.material.imageview.ShapeableImageView;

import fr.elnobex.edl.R;

public final class ViewHolderHomeItemThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id under the root, unlike rootView, which is the view bind was given.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final AppCompatTextView themeDescription;

  @NonNull
  public final ShapeableImageView themeImage;

  @NonNull
  public final AppCompatTextView themeTitle;

  private ViewHolderHomeItemThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull AppCompatTextView themeDescription,
      @NonNull ShapeableImageView themeImage, @NonNull AppCompatTextView themeTitle) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.themeDescription = themeDescription;
    this.themeImage = themeImage;
    this.themeTitle = themeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHomeItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root receives no layout params from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHomeItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_home_item_theme, parent, false);
    // Attaching is done here rather than by the inflater. A true flag requires a non-null parent,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHomeItemThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.theme_description;
      AppCompatTextView themeDescription = ViewBindings.findChildViewById(rootView, id);
      if (themeDescription == null) {
        break missingId;
      }

      // Checked before the title, so if both are missing the error names the image id.
      id = R.id.theme_image;
      ShapeableImageView themeImage = ViewBindings.findChildViewById(rootView, id);
      if (themeImage == null) {
        break missingId;
      }

      id = R.id.theme_title;
      AppCompatTextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast of rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewHolderHomeItemThemeBinding((ConstraintLayout) rootView, mainLayout,
          themeDescription, themeImage, themeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
