/*
 * Gives typed access to the fragment_billing_address_list layout: its ConstraintLayout root and
 * the RecyclerView that lists billing addresses. The inflate overloads inflate the layout and hand
 * the root to bind. bind requires the RecyclerView to be present and throws a NullPointerException
 * naming its id when it is absent.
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

public final class FragmentBillingAddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressesListRoot;

  @NonNull
  public final RecyclerView billingAddressesListContent;

  /**
   * rootView and addressesListRoot receive the same object from bind, so the two fields always
   * refer to one view.
   */
  private FragmentBillingAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressesListRoot,
      @NonNull RecyclerView billingAddressesListContent) {
    this.rootView = rootView;
    this.addressesListRoot = addressesListRoot;
    this.billingAddressesListContent = billingAddressesListContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_billing_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingAddressListBinding bind(@NonNull View rootView) {
    // The root is the view named addressesListRoot. It is taken by casting rather than by id
    // lookup because findChildViewById does not match the root itself. A root that is not a
    // ConstraintLayout throws ClassCastException here.
    ConstraintLayout addressesListRoot = (ConstraintLayout) rootView;

    // There is only one lookup, so a direct throw replaces the labeled-block pattern.
    int id = R.id.billing_addresses_list_content;
    RecyclerView billingAddressesListContent = ViewBindings.findChildViewById(rootView, id);
    if (billingAddressesListContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentBillingAddressListBinding((ConstraintLayout) rootView, addressesListRoot,
        billingAddressesListContent);
  }
}
