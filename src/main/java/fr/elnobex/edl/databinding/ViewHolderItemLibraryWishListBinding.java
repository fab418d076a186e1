/*
 * Binds a layout whose ConstraintLayout root holds a RecyclerView. It exposes the root under a
 * public field and the list under another. Either inflate overload produces the tree and delegates
 * to bind. bind resolves the one child and throws if it is absent.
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

public final class ViewHolderItemLibraryWishListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind fills both from the one cast of the root
   * view.
   */
  @NonNull
  public final ConstraintLayout libraryWishListRootLayout;

  @NonNull
  public final RecyclerView libraryWishRecyclerView;

  private ViewHolderItemLibraryWishListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout libraryWishListRootLayout,
      @NonNull RecyclerView libraryWishRecyclerView) {
    this.rootView = rootView;
    this.libraryWishListRootLayout = libraryWishListRootLayout;
    this.libraryWishRecyclerView = libraryWishRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemLibraryWishListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemLibraryWishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only lets the inflater create matching layout params; the row is added by
    // hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_item_library_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemLibraryWishListBinding bind(@NonNull View rootView) {
    int id;
    // The cast happens before the labeled block. A root of another type therefore fails with
    // ClassCastException before the RecyclerView lookup runs.
    ConstraintLayout libraryWishListRootLayout = (ConstraintLayout) rootView;
    missingId: {
      id = R.id.library_wish_recycler_view;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when
      // none carries the id.
      RecyclerView libraryWishRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (libraryWishRecyclerView == null) {
        break missingId;
      }

      return new ViewHolderItemLibraryWishListBinding((ConstraintLayout) rootView,
          libraryWishListRootLayout, libraryWishRecyclerView);
    }
    // The only id ever tried is the RecyclerView's, so the message ends with
    // id/library_wish_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
