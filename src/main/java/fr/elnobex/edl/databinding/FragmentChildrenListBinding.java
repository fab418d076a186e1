/*
 * Gives typed access to the fragment_children_list layout, a ConstraintLayout root holding a
 * RecyclerView of children. The root is exposed both as getRoot and as childrenListRoot. inflate
 * hands the inflated root to bind, which requires the RecyclerView and throws a
 * NullPointerException naming its id when it is absent.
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

public final class FragmentChildrenListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView childrenListRecyclerView;

  @NonNull
  public final ConstraintLayout childrenListRoot;

  /**
   * bind passes the same root object for rootView and childrenListRoot.
   */
  private FragmentChildrenListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childrenListRecyclerView,
      @NonNull ConstraintLayout childrenListRoot) {
    this.rootView = rootView;
    this.childrenListRecyclerView = childrenListRecyclerView;
    this.childrenListRoot = childrenListRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildrenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildrenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_children_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildrenListBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, this block has a single exit: the break on a miss, which leaves id set to
    // children_list_recycler_view for the message below.
    missingId: {
      id = R.id.children_list_recycler_view;
      RecyclerView childrenListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childrenListRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than found by id because findChildViewById does not match the root
      // itself. A root of another type throws ClassCastException.
      ConstraintLayout childrenListRoot = (ConstraintLayout) rootView;

      return new FragmentChildrenListBinding((ConstraintLayout) rootView,
          childrenListRecyclerView, childrenListRoot);
    }
    // Reached only after a break; getResourceName gives the id's "package:id/name" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
