/*
 * Binds a ConstraintLayout root that holds one RecyclerView. The root is exposed twice, through
 * getRoot and through digitalLibraryRootLayout, and both refer to the same object. bind finds the
 * list, then casts the root.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentDigitalLibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView digitalLibraryRecyclerView;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout digitalLibraryRootLayout;

  private FragmentDigitalLibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView digitalLibraryRecyclerView,
      @NonNull ConstraintLayout digitalLibraryRootLayout) {
    this.rootView = rootView;
    this.digitalLibraryRecyclerView = digitalLibraryRecyclerView;
    this.digitalLibraryRootLayout = digitalLibraryRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDigitalLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDigitalLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params; if attachToParent is
    // true, a null parent makes the addView call throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_digital_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDigitalLibraryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.digital_library_recycler_view;
      // This is the only lookup, so it is the only view whose absence can produce the missing-view
      // error.
      RecyclerView digitalLibraryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (digitalLibraryRecyclerView == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds, so a root of the wrong type throws a
      // ClassCastException only once the list has been found.
      ConstraintLayout digitalLibraryRootLayout = (ConstraintLayout) rootView;

      return new FragmentDigitalLibraryBinding((ConstraintLayout) rootView,
          digitalLibraryRecyclerView, digitalLibraryRootLayout);
    }
    // Since id is set only once, the message can only name digital_library_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
