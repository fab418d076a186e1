/*
 * Binds the reading list details layout, whose root is a NestedScrollView, and exposes the content
 * container, the owner's avatar, name and theme, the title, the description and the products list
 * as final fields. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up each child by id in a fixed order, builds the binding once all are found, and otherwise
 * throws with the name of the first missing id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * Immutable once built: each field is set once by the constructor and always points into the same
 * view tree.
 */
public final class FragmentReadingListDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout readingListDetailsContent;

  @NonNull
  public final AppCompatTextView readingListDetailsDescription;

  @NonNull
  public final AppCompatImageView readingListDetailsOwnerAvatar;

  @NonNull
  public final AppCompatTextView readingListDetailsOwnerFullName;

  @NonNull
  public final AppCompatTextView readingListDetailsOwnerTheme;

  @NonNull
  public final RecyclerView readingListDetailsProducts;

  /**
   * Not found by a lookup but taken as the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final NestedScrollView readingListDetailsRoot;

  @NonNull
  public final AppCompatTextView readingListDetailsTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which keeps each field
   * non-null.
   */
  private FragmentReadingListDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout readingListDetailsContent,
      @NonNull AppCompatTextView readingListDetailsDescription,
      @NonNull AppCompatImageView readingListDetailsOwnerAvatar,
      @NonNull AppCompatTextView readingListDetailsOwnerFullName,
      @NonNull AppCompatTextView readingListDetailsOwnerTheme,
      @NonNull RecyclerView readingListDetailsProducts,
      @NonNull NestedScrollView readingListDetailsRoot,
      @NonNull AppCompatTextView readingListDetailsTitle) {
    this.rootView = rootView;
    this.readingListDetailsContent = readingListDetailsContent;
    this.readingListDetailsDescription = readingListDetailsDescription;
    this.readingListDetailsOwnerAvatar = readingListDetailsOwnerAvatar;
    this.readingListDetailsOwnerFullName = readingListDetailsOwnerFullName;
    this.readingListDetailsOwnerTheme = readingListDetailsOwnerTheme;
    this.readingListDetailsProducts = readingListDetailsProducts;
    this.readingListDetailsRoot = readingListDetailsRoot;
    this.readingListDetailsTitle = readingListDetailsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes are dropped, and the caller is responsible
    // for adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the NestedScrollView itself, even
    // when a parent is given for layout parameters.
    View root = inflater.inflate(R.layout.fragment_reading_list_details, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a NestedScrollView, or the casts throw ClassCastException; every other view
   * is found by id below the root.
   */
  @NonNull
  public static FragmentReadingListDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Each break leaves the block with id set to the lookup that failed; a full pass returns from
    // inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.reading_list_details_content;
      ConstraintLayout readingListDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsContent == null) {
        break missingId;
      }

      id = R.id.reading_list_details_description;
      AppCompatTextView readingListDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsDescription == null) {
        break missingId;
      }

      id = R.id.reading_list_details_owner_avatar;
      AppCompatImageView readingListDetailsOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.reading_list_details_owner_full_name;
      AppCompatTextView readingListDetailsOwnerFullName = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsOwnerFullName == null) {
        break missingId;
      }

      id = R.id.reading_list_details_owner_theme;
      AppCompatTextView readingListDetailsOwnerTheme = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsOwnerTheme == null) {
        break missingId;
      }

      // The products list is required like the text views: if it is absent, bind stops here and
      // the title is never searched for.
      id = R.id.reading_list_details_products;
      RecyclerView readingListDetailsProducts = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsProducts == null) {
        break missingId;
      }

      // Taken from rootView with a cast instead of a lookup; id keeps its previous value, but no
      // break can follow from this step.
      NestedScrollView readingListDetailsRoot = (NestedScrollView) rootView;

      id = R.id.reading_list_details_title;
      AppCompatTextView readingListDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (readingListDetailsTitle == null) {
        break missingId;
      }

      // rootView fills both the private root and readingListDetailsRoot, so the two fields hold
      // the same view.
      return new FragmentReadingListDetailsBinding((NestedScrollView) rootView,
          readingListDetailsContent, readingListDetailsDescription, readingListDetailsOwnerAvatar,
          readingListDetailsOwnerFullName, readingListDetailsOwnerTheme, readingListDetailsProducts,
          readingListDetailsRoot, readingListDetailsTitle);
    }
    // getResourceName converts the failing id into a package:type/entry name for the message, so a
    // mismatch between layout and binding is reported by name rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
