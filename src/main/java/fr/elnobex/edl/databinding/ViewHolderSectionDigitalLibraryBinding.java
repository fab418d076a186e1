/*
 * Wraps the layout view_holder_section_digital_library, a ConstraintLayout holding a button, a
 * RecyclerView, a subtitle and a title, and exposes each as a typed field. inflate turns the
 * layout into a view tree and passes it to bind. bind also serves callers that already hold an
 * inflated tree. bind looks the four children up by id in a fixed order and builds the instance
 * only when none is missing. Otherwise it throws a NullPointerException naming the first absent
 * id.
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

public final class ViewHolderSectionDigitalLibraryBinding implements ViewBinding {
  /**
   * The inflated ConstraintLayout, which no other field aliases; getRoot exposes it so callers can
   * add the section to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton digitalLibrarySectionButton;

  @NonNull
  public final RecyclerView digitalLibrarySectionRecyclerView;

  @NonNull
  public final AppCompatTextView digitalLibrarySectionSubtitle;

  @NonNull
  public final AppCompatTextView digitalLibrarySectionTitle;

  private ViewHolderSectionDigitalLibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton digitalLibrarySectionButton,
      @NonNull RecyclerView digitalLibrarySectionRecyclerView,
      @NonNull AppCompatTextView digitalLibrarySectionSubtitle,
      @NonNull AppCompatTextView digitalLibrarySectionTitle) {
    this.rootView = rootView;
    this.digitalLibrarySectionButton = digitalLibrarySectionButton;
    this.digitalLibrarySectionRecyclerView = digitalLibrarySectionRecyclerView;
    this.digitalLibrarySectionSubtitle = digitalLibrarySectionSubtitle;
    this.digitalLibrarySectionTitle = digitalLibrarySectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSectionDigitalLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, giving a free-standing view whose root layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSectionDigitalLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. A non-null parent only shapes layout params, and attaching
    // happens through addView below so bind gets the inflated view. attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_holder_section_digital_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSectionDigitalLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is checked first, so it is the one reported when it is missing, whatever
      // happens with the later ids.
      id = R.id.digital_library_section_button;
      MaterialButton digitalLibrarySectionButton = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibrarySectionButton == null) {
        break missingId;
      }

      id = R.id.digital_library_section_recycler_view;
      RecyclerView digitalLibrarySectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibrarySectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.digital_library_section_subtitle;
      AppCompatTextView digitalLibrarySectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibrarySectionSubtitle == null) {
        break missingId;
      }

      id = R.id.digital_library_section_title;
      AppCompatTextView digitalLibrarySectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibrarySectionTitle == null) {
        break missingId;
      }

      // All four children were found; a root that is not a ConstraintLayout still fails here with
      // ClassCastException.
      return new ViewHolderSectionDigitalLibraryBinding((ConstraintLayout) rootView,
          digitalLibrarySectionButton, digitalLibrarySectionRecyclerView, digitalLibrarySectionSubtitle,
          digitalLibrarySectionTitle);
    }
    // Each break directly follows the id assignment of the failing lookup, so id names that view.
    // For example, a missing subtitle gives digital_library_section_subtitle in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
