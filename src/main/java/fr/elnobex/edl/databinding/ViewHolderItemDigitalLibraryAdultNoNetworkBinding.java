/*
 * Inflates or wraps the view_holder_item_digital_library_adult_no_network layout and holds typed
 * references to its ConstraintLayout root and two AppCompatTextView children. Both inflate
 * overloads end in bind, which looks up the two children by id. bind throws if either is absent,
 * so a returned binding always has both set.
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

import fr.elnobex.edl.R;

public final class ViewHolderItemDigitalLibraryAdultNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView digitalLibraryNoNetworkSectionSubtitle;

  @NonNull
  public final AppCompatTextView digitalLibraryNoNetworkSectionTitle;

  private ViewHolderItemDigitalLibraryAdultNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView digitalLibraryNoNetworkSectionSubtitle,
      @NonNull AppCompatTextView digitalLibraryNoNetworkSectionTitle) {
    this.rootView = rootView;
    this.digitalLibraryNoNetworkSectionSubtitle = digitalLibraryNoNetworkSectionSubtitle;
    this.digitalLibraryNoNetworkSectionTitle = digitalLibraryNoNetworkSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryAdultNoNetworkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryAdultNoNetworkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to. Attaching is done below and
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_digital_library_adult_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDigitalLibraryAdultNoNetworkBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break keeps the id of the missing view. The subtitle is
    // checked before the title, so with both absent the subtitle is reported.
    missingId: {
      id = R.id.digital_library_no_network_section_subtitle;
      AppCompatTextView digitalLibraryNoNetworkSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryNoNetworkSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.digital_library_no_network_section_title;
      AppCompatTextView digitalLibraryNoNetworkSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryNoNetworkSectionTitle == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of the wrong type throws
      // ClassCastException only once both children have been found.
      return new ViewHolderItemDigitalLibraryAdultNoNetworkBinding((ConstraintLayout) rootView,
          digitalLibraryNoNetworkSectionSubtitle, digitalLibraryNoNetworkSectionTitle);
    }
    // The numeric id becomes its resource name so the message names the view, such as
    // digital_library_no_network_section_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
