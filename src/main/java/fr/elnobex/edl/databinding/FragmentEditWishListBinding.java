/*
 * Binds the fragment_edit_wish_list layout, whose root is a ConstraintLayout holding one required
 * RecyclerView. Both inflate overloads end in bind, which either returns the binding or throws,
 * naming the missing view.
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

public final class FragmentEditWishListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView libraryEditWishListRecyclerView;

  private FragmentEditWishListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView libraryEditWishListRecyclerView) {
    this.rootView = rootView;
    this.libraryEditWishListRecyclerView = libraryEditWishListRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWishListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done below only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWishListBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only way to reach the throw is a missing
    // library_edit_wish_list_recycler_view; id already holds that ID when the block is left.
    missingId: {
      id = R.id.library_edit_wish_list_recycler_view;
      RecyclerView libraryEditWishListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (libraryEditWishListRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentEditWishListBinding((ConstraintLayout) rootView,
          libraryEditWishListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
