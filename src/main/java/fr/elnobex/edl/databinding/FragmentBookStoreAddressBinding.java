/*
 * Gives typed access to the fragment_book_store_address layout, a ConstraintLayout root holding
 * one RecyclerView. inflate passes the inflated root to bind, which requires that RecyclerView and
 * throws a NullPointerException naming its id when it is not among the root's descendants.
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

public final class FragmentBookStoreAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvBookStoreAddress;

  private FragmentBookStoreAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvBookStoreAddress) {
    this.rootView = rootView;
    this.rvBookStoreAddress = rvBookStoreAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookStoreAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookStoreAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root itself. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_book_store_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookStoreAddressBinding bind(@NonNull View rootView) {
    int id = R.id.rv_book_store_address;
    // Searches only below the root, so the root's own id cannot satisfy this lookup.
    RecyclerView rvBookStoreAddress = ViewBindings.findChildViewById(rootView, id);
    if (rvBookStoreAddress == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
    return new FragmentBookStoreAddressBinding((ConstraintLayout) rootView, rvBookStoreAddress);
  }
}
