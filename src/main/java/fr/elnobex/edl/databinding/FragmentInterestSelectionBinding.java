/*
 * Binds the fragment_interest_selection layout, whose root is a ConstraintLayout, to three
 * required children: a RecyclerView, a text view and a MaterialButton. Both inflate overloads
 * inflate without attaching and then call bind. bind fills the fields only after all three lookups
 * succeed, and otherwise throws with the name of the first missing ID.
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

public final class FragmentInterestSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView newChildCenterOfInterestContent;

  /**
   * Declared as AppCompatTextView, so a view with this ID in the layout must be that type or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView seeMoreButton;

  @NonNull
  public final MaterialButton validateButton;

  private FragmentInterestSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView newChildCenterOfInterestContent,
      @NonNull AppCompatTextView seeMoreButton, @NonNull MaterialButton validateButton) {
    this.rootView = rootView;
    this.newChildCenterOfInterestContent = newChildCenterOfInterestContent;
    this.seeMoreButton = seeMoreButton;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterestSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterestSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only passed to the inflater here; attachment happens by hand below, and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_interest_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterestSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. If see_more_button and validate_button are both absent,
    // see_more_button is reported, being the second of the three lookups.
    missingId: {
      id = R.id.new_child_center_of_interest_content;
      RecyclerView newChildCenterOfInterestContent = ViewBindings.findChildViewById(rootView, id);
      if (newChildCenterOfInterestContent == null) {
        break missingId;
      }

      id = R.id.see_more_button;
      AppCompatTextView seeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreButton == null) {
        break missingId;
      }

      id = R.id.validate_button;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      // The root is cast, not searched for, so bind throws ClassCastException when given a view
      // that is not a ConstraintLayout.
      return new FragmentInterestSelectionBinding((ConstraintLayout) rootView,
          newChildCenterOfInterestContent, seeMoreButton, validateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message holds the resource name
    // of the ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
