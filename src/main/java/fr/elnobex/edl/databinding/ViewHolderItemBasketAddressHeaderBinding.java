/*
 * Wraps the basket delivery-address header layout, whose root is a single AppCompatTextView, as a
 * ViewBinding. Both inflate overloads route through bind, which checks the root for null, casts
 * it, and stores the same view as rootView and as headerBasketDeliveryAddressLabel.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fr.elnobex.edl.R;

public final class ViewHolderItemBasketAddressHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the same view as rootView, because the header text is the layout root itself.
   */
  @Nullable
  public final AppCompatTextView headerBasketDeliveryAddressLabel;

  private ViewHolderItemBasketAddressHeaderBinding(@NonNull AppCompatTextView rootView,
      @Nullable AppCompatTextView headerBasketDeliveryAddressLabel) {
    this.rootView = rootView;
    this.headerBasketDeliveryAddressLabel = headerBasketDeliveryAddressLabel;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemBasketAddressHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemBasketAddressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though it is not attached here. If attachToParent is
    // true, addView below attaches the view afterwards.
    View root = inflater.inflate(R.layout.view_holder_item_basket_address_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemBasketAddressHeaderBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null succeeds silently and would otherwise yield a
    // binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    AppCompatTextView headerBasketDeliveryAddressLabel = (AppCompatTextView) rootView;

    return new ViewHolderItemBasketAddressHeaderBinding((AppCompatTextView) rootView, headerBasketDeliveryAddressLabel);
  }
}
