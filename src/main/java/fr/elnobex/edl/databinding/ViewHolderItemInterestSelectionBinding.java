/*
 * Exposes the single Chip of the view_holder_item_interest_selection layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads delegate to bind, which finds the chip by ID and
 * throws with its resource name when it is absent.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import fr.elnobex.edl.R;

public final class ViewHolderItemInterestSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Chip chipCenterOfInterest;

  private ViewHolderItemInterestSelectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Chip chipCenterOfInterest) {
    this.rootView = rootView;
    this.chipCenterOfInterest = chipCenterOfInterest;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemInterestSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemInterestSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays detached. With attachToParent true
    // the root is added explicitly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_holder_item_interest_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemInterestSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.chip_center_of_interest;
      Chip chipCenterOfInterest = ViewBindings.findChildViewById(rootView, id);
      if (chipCenterOfInterest == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException after the
      // chip lookup has already succeeded.
      return new ViewHolderItemInterestSelectionBinding((LinearLayoutCompat) rootView,
          chipCenterOfInterest);
    }
    // chip_center_of_interest is the only ID checked, so any failure here names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
