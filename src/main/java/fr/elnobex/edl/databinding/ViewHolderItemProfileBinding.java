/*
 * Gives typed references to the views of the profile row layout: age, avatar, name and the root
 * layout. Inflating through either overload hands the new view to bind, which looks up the three
 * children in order and builds the holder when all exist. Otherwise bind throws a
 * NullPointerException naming the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemProfileBinding implements ViewBinding {
  /**
   * Same ConstraintLayout as profileRootLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView profileAge;

  @NonNull
  public final AppCompatImageView profileAvatar;

  @NonNull
  public final AppCompatTextView profileName;

  @NonNull
  public final ConstraintLayout profileRootLayout;

  private ViewHolderItemProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView profileAge, @NonNull AppCompatImageView profileAvatar,
      @NonNull AppCompatTextView profileName,
      @NonNull ConstraintLayout profileRootLayout) {
    this.rootView = rootView;
    this.profileAge = profileAge;
    this.profileAvatar = profileAvatar;
    this.profileName = profileName;
    this.profileRootLayout = profileRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the profile root; attachment happens only if
    // requested, through addView on a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id tracks the lookup in progress, so after a break it names the view that came back null.
    missingId: {
      id = R.id.profile_age;
      AppCompatTextView profileAge = ViewBindings.findChildViewById(rootView, id);
      if (profileAge == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      AppCompatImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_name;
      AppCompatTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // profileRootLayout is the root itself, cast directly. A root that is not a ConstraintLayout
      // raises ClassCastException here, after all three children were found.
      ConstraintLayout profileRootLayout = (ConstraintLayout) rootView;

      return new ViewHolderItemProfileBinding((ConstraintLayout) rootView, profileAge, profileAvatar,
          profileName, profileRootLayout);
    }
    // Resolves the failing id to its package:id/entry name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
