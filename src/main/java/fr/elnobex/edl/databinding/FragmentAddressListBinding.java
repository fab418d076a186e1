/*
 * Binds R.layout.fragment_address_list, which holds one RecyclerView under a ConstraintLayout
 * root. The inflate overloads inflate the layout detached, attach it on request, and pass it to
 * bind. bind finds the list by id and throws with its resource name if it is absent.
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

public final class FragmentAddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * List view found by id below the root. It is the only child lookup in this binding, so it is
   * the only id the error path can report.
   */
  @NonNull
  public final RecyclerView addressesListContent;

  /**
   * Same instance as rootView, filled by casting the root instead of by a lookup.
   */
  @NonNull
  public final ConstraintLayout addressesListRoot;

  private FragmentAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addressesListContent, @NonNull ConstraintLayout addressesListRoot) {
    this.rootView = rootView;
    this.addressesListContent = addressesListContent;
    this.addressesListRoot = addressesListRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflater returns the layout's own root even when a
    // parent is given, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_address_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addresses_list_content;
      RecyclerView addressesListContent = ViewBindings.findChildViewById(rootView, id);
      if (addressesListContent == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the NullPointerException below if the root is not a
      // ConstraintLayout.
      ConstraintLayout addressesListRoot = (ConstraintLayout) rootView;

      return new FragmentAddressListBinding((ConstraintLayout) rootView, addressesListContent,
          addressesListRoot);
    }
    // Only addresses_list_content can fail a lookup, so the message always names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
