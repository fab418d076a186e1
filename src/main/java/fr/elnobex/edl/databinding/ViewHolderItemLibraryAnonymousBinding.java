/*
 * Wraps a view tree whose root is a ConstraintLayout and exposes one button and two text views
 * from it as final fields, so callers do not repeat id lookups. Both inflate overloads end in
 * bind, which is the one place where the children are resolved. The one-argument inflate builds
 * the tree with no parent. bind checks each required child in turn and throws as soon as one is
 * absent, so any binding it returns holds a non-null reference in every field.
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

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemLibraryAnonymousBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton libraryAnonymousButton;

  @NonNull
  public final AppCompatTextView libraryAnonymousSubtitle;

  @NonNull
  public final AppCompatTextView libraryAnonymousTitle;

  private ViewHolderItemLibraryAnonymousBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton libraryAnonymousButton,
      @NonNull AppCompatTextView libraryAnonymousSubtitle,
      @NonNull AppCompatTextView libraryAnonymousTitle) {
    this.rootView = rootView;
    this.libraryAnonymousButton = libraryAnonymousButton;
    this.libraryAnonymousSubtitle = libraryAnonymousSubtitle;
    this.libraryAnonymousTitle = libraryAnonymousTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryAnonymousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryAnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching stays
    // false here and is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_holder_item_library_anonymous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryAnonymousBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id just tried, which
    // skips the constructor call.
    missingId: {
      id = R.id.library_anonymous_button;
      MaterialButton libraryAnonymousButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryAnonymousButton == null) {
        break missingId;
      }

      id = R.id.library_anonymous_subtitle;
      AppCompatTextView libraryAnonymousSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAnonymousSubtitle == null) {
        break missingId;
      }

      id = R.id.library_anonymous_title;
      AppCompatTextView libraryAnonymousTitle = ViewBindings.findChildViewById(rootView, id);
      if (libraryAnonymousTitle == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all three lookups have succeeded.
      return new ViewHolderItemLibraryAnonymousBinding((ConstraintLayout) rootView,
          libraryAnonymousButton, libraryAnonymousSubtitle, libraryAnonymousTitle);
    }
    // Example: if the subtitle is absent, id holds R.id.library_anonymous_subtitle, the title
    // lookup never runs, and the message ends with id/library_anonymous_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
