/*
 * Gives typed references to the views of the reading list card layout: author avatar, description,
 * discover button, cover image, subtitle and title. Both inflate overloads pass the new card to
 * bind, which runs six lookups in that fixed order and only then builds the holder. The root
 * itself is held only privately and exposed through getRoot. If any lookup fails, binding stops
 * with a NullPointerException naming the first missing view, so a returned holder always has all
 * six fields set.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

public final class ViewHolderItemReadingListBinding implements ViewBinding {
  /**
   * The MaterialCardView at the root; no public field refers to it, so getRoot is the only way to
   * reach it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView readingSectionAuthorAvatar;

  @NonNull
  public final AppCompatTextView readingSectionDescription;

  @NonNull
  public final MaterialButton readingSectionDiscoverButton;

  @NonNull
  public final AppCompatImageView readingSectionImage;

  @NonNull
  public final AppCompatTextView readingSectionSubTitle;

  @NonNull
  public final AppCompatTextView readingSectionTitle;

  private ViewHolderItemReadingListBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView readingSectionAuthorAvatar,
      @NonNull AppCompatTextView readingSectionDescription,
      @NonNull MaterialButton readingSectionDiscoverButton,
      @NonNull AppCompatImageView readingSectionImage,
      @NonNull AppCompatTextView readingSectionSubTitle,
      @NonNull AppCompatTextView readingSectionTitle) {
    this.rootView = rootView;
    this.readingSectionAuthorAvatar = readingSectionAuthorAvatar;
    this.readingSectionDescription = readingSectionDescription;
    this.readingSectionDiscoverButton = readingSectionDiscoverButton;
    this.readingSectionImage = readingSectionImage;
    this.readingSectionSubTitle = readingSectionSubTitle;
    this.readingSectionTitle = readingSectionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemReadingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemReadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card is what comes back. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_holder_item_reading_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemReadingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The break leaves id at the first view not found. For example, if only the subtitle is
    // missing, four lookups pass and the message names reading_section_sub_title.
    missingId: {
      id = R.id.reading_section_author_avatar;
      AppCompatImageView readingSectionAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.reading_section_description;
      AppCompatTextView readingSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionDescription == null) {
        break missingId;
      }

      id = R.id.reading_section_discover_button;
      MaterialButton readingSectionDiscoverButton = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionDiscoverButton == null) {
        break missingId;
      }

      id = R.id.reading_section_image;
      AppCompatImageView readingSectionImage = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionImage == null) {
        break missingId;
      }

      id = R.id.reading_section_sub_title;
      AppCompatTextView readingSectionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionSubTitle == null) {
        break missingId;
      }

      id = R.id.reading_section_title;
      AppCompatTextView readingSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (readingSectionTitle == null) {
        break missingId;
      }

      // The cast happens last, after all six children were found, so a root that is not a
      // MaterialCardView throws ClassCastException rather than the missing-view exception.
      return new ViewHolderItemReadingListBinding((MaterialCardView) rootView,
          readingSectionAuthorAvatar, readingSectionDescription, readingSectionDiscoverButton,
          readingSectionImage, readingSectionSubTitle, readingSectionTitle);
    }
    // Turns the id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
