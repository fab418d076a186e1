/*
 * Inflates or wraps the view_holder_item_digital_library_empty layout and holds typed references
 * to its ConstraintLayout root, a MaterialButton and two AppCompatTextView children. Both inflate
 * overloads end in bind, which finds each child by id under the root. It returns a binding only
 * when all three are present and throws otherwise, so the fields are never null.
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

public final class ViewHolderItemDigitalLibraryEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton digitalLibraryEmptySectionButton;

  @NonNull
  public final AppCompatTextView digitalLibraryEmptySectionSubtitle;

  @NonNull
  public final AppCompatTextView digitalLibraryEmptySectionTitle;

  private ViewHolderItemDigitalLibraryEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton digitalLibraryEmptySectionButton,
      @NonNull AppCompatTextView digitalLibraryEmptySectionSubtitle,
      @NonNull AppCompatTextView digitalLibraryEmptySectionTitle) {
    this.rootView = rootView;
    this.digitalLibraryEmptySectionButton = digitalLibraryEmptySectionButton;
    this.digitalLibraryEmptySectionSubtitle = digitalLibraryEmptySectionSubtitle;
    this.digitalLibraryEmptySectionTitle = digitalLibraryEmptySectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps its layout params without attaching. addView
    // follows only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_digital_library_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out on a null leaves id pointing at the
    // missing view. The checks run button, subtitle, title, so the earliest absent one in that
    // order is reported.
    missingId: {
      id = R.id.digital_library_empty_section_button;
      MaterialButton digitalLibraryEmptySectionButton = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryEmptySectionButton == null) {
        break missingId;
      }

      id = R.id.digital_library_empty_section_subtitle;
      AppCompatTextView digitalLibraryEmptySectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryEmptySectionSubtitle == null) {
        break missingId;
      }

      id = R.id.digital_library_empty_section_title;
      AppCompatTextView digitalLibraryEmptySectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryEmptySectionTitle == null) {
        break missingId;
      }

      // The root is cast here, not looked up, since findChildViewById searches only children. A
      // root of another type throws ClassCastException even though every child was found.
      return new ViewHolderItemDigitalLibraryEmptyBinding((ConstraintLayout) rootView,
          digitalLibraryEmptySectionButton, digitalLibraryEmptySectionSubtitle,
          digitalLibraryEmptySectionTitle);
    }
    // The message carries the resource name of the missing id, for example
    // digital_library_empty_section_button, rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
