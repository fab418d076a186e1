/*
 * Binds the add-payment-method item layout, exposing its image, its label and its root. The
 * inflate overloads inflate the layout and call bind. bind looks up the image and label by id and
 * stops at the first one missing, with a NullPointerException that names it. The root needs no
 * lookup, because it is the view bind was given.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemAddPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemAddPaymentMethodImage;

  @NonNull
  public final AppCompatTextView itemAddPaymentMethodLabel;

  /**
   * Same object as rootView, reachable both here and through getRoot.
   */
  @NonNull
  public final ConstraintLayout itemAddPaymentMethodRoot;

  private ViewHolderItemAddPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemAddPaymentMethodImage,
      @NonNull AppCompatTextView itemAddPaymentMethodLabel,
      @NonNull ConstraintLayout itemAddPaymentMethodRoot) {
    this.rootView = rootView;
    this.itemAddPaymentMethodImage = itemAddPaymentMethodImage;
    this.itemAddPaymentMethodLabel = itemAddPaymentMethodLabel;
    this.itemAddPaymentMethodRoot = itemAddPaymentMethodRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemAddPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params and still returns the root
    // to bind. A true flag with a null parent throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.view_holder_item_add_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemAddPaymentMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.item_add_payment_method_image;
      AppCompatImageView itemAddPaymentMethodImage = ViewBindings.findChildViewById(rootView, id);
      if (itemAddPaymentMethodImage == null) {
        break missingId;
      }

      // Checked after the image, so when both are missing the error names the image id.
      id = R.id.item_add_payment_method_label;
      AppCompatTextView itemAddPaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemAddPaymentMethodLabel == null) {
        break missingId;
      }

      // Not a lookup, so it cannot be missing. A root that is not a ConstraintLayout throws
      // ClassCastException here instead.
      ConstraintLayout itemAddPaymentMethodRoot = (ConstraintLayout) rootView;

      return new ViewHolderItemAddPaymentMethodBinding((ConstraintLayout) rootView,
          itemAddPaymentMethodImage, itemAddPaymentMethodLabel, itemAddPaymentMethodRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
