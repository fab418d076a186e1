/*
 * Holds the two views of the order list layout: its RecyclerView child and the ConstraintLayout
 * root, which getRoot also returns. Both inflate overloads build R.layout.fragment_order_list and
 * pass it to bind, which finds the list by id and throws a NullPointerException naming that id if
 * it is absent, so a returned binding always has both fields set.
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

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView orderListContent;

  @NonNull
  public final ConstraintLayout orderListRoot;

  private FragmentOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView orderListContent, @NonNull ConstraintLayout orderListRoot) {
    this.rootView = rootView;
    this.orderListContent = orderListContent;
    this.orderListRoot = orderListRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    // A null parent with attachToParent true throws a NullPointerException, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and falls through to the error below, with id
    // naming the view not found.
    missingId: {
      id = R.id.order_list_content;
      RecyclerView orderListContent = ViewBindings.findChildViewById(rootView, id);
      if (orderListContent == null) {
        break missingId;
      }

      // The root is cast, not searched for, so orderListRoot and getRoot() are the same object,
      // and a root of another class throws ClassCastException.
      ConstraintLayout orderListRoot = (ConstraintLayout) rootView;

      return new FragmentOrderListBinding((ConstraintLayout) rootView, orderListContent,
          orderListRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
