/*
 * Gives typed access to the payment methods layout: a ConstraintLayout root, a SwipeRefreshLayout
 * and a RecyclerView. Both inflate overloads build R.layout.fragment_payment_methods and pass the
 * result to bind, which looks up the list first, the refresh layout second, then casts the root. A
 * missing child stops bind with a NullPointerException naming its id, so a returned binding always
 * has all three fields non-null.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class FragmentPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView paymentMethodsContent;

  @NonNull
  public final SwipeRefreshLayout paymentMethodsRefresh;

  @NonNull
  public final ConstraintLayout paymentMethodsRoot;

  private FragmentPaymentMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView paymentMethodsContent,
      @NonNull SwipeRefreshLayout paymentMethodsRefresh,
      @NonNull ConstraintLayout paymentMethodsRoot) {
    this.rootView = rootView;
    this.paymentMethodsContent = paymentMethodsContent;
    this.paymentMethodsRefresh = paymentMethodsRefresh;
    this.paymentMethodsRoot = paymentMethodsRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.payment_methods_content;
      RecyclerView paymentMethodsContent = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsContent == null) {
        break missingId;
      }

      id = R.id.payment_methods_refresh;
      // Searched from the root like the list, so the match does not depend on how the two views
      // are nested; no refresh listener is set here, so pull-to-refresh handling belongs to
      // whoever holds the binding.
      SwipeRefreshLayout paymentMethodsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsRefresh == null) {
        break missingId;
      }

      // paymentMethodsRoot is the root itself, cast from the argument, so it equals getRoot() and
      // can never be reported missing.
      ConstraintLayout paymentMethodsRoot = (ConstraintLayout) rootView;

      return new FragmentPaymentMethodsBinding((ConstraintLayout) rootView, paymentMethodsContent,
          paymentMethodsRefresh, paymentMethodsRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
