/*
 * Inflates or wraps the view_holder_item_delivery_address layout and holds typed references to its
 * ConstraintLayout root, three AppCompatTextView children, a MaterialRadioButton and a
 * MaterialButton. Both inflate overloads end in bind, which resolves every child by id before
 * building the binding. If any child is absent it throws, so a returned binding has all six
 * references non-null.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import fr.elnobex.edl.R;

public final class ViewHolderItemDeliveryAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addressItemContent;

  @NonNull
  public final AppCompatTextView addressItemDeliveryCost;

  @NonNull
  public final AppCompatTextView addressItemName;

  @NonNull
  public final ConstraintLayout addressItemRoot;

  @NonNull
  public final MaterialRadioButton addressItemSelection;

  @NonNull
  public final MaterialButton addressItemToDeliver;

  private ViewHolderItemDeliveryAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addressItemContent,
      @NonNull AppCompatTextView addressItemDeliveryCost, @NonNull AppCompatTextView addressItemName,
      @NonNull ConstraintLayout addressItemRoot, @NonNull MaterialRadioButton addressItemSelection,
      @NonNull MaterialButton addressItemToDeliver) {
    this.rootView = rootView;
    this.addressItemContent = addressItemContent;
    this.addressItemDeliveryCost = addressItemDeliveryCost;
    this.addressItemName = addressItemName;
    // addressItemRoot and rootView are the same ConstraintLayout, set from one cast in bind.
    this.addressItemRoot = addressItemRoot;
    this.addressItemSelection = addressItemSelection;
    this.addressItemToDeliver = addressItemToDeliver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderItemDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderItemDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent's layout params but not attached. It is added to the
    // parent only when attachToParent is true, which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.view_holder_item_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderItemDeliveryAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id first, so leaving this labeled block early keeps the id of
    // the view that was not found. The order is content, delivery cost, name, selection, to
    // deliver, so with several absent the first in that order is named.
    missingId: {
      id = R.id.address_item_content;
      AppCompatTextView addressItemContent = ViewBindings.findChildViewById(rootView, id);
      if (addressItemContent == null) {
        break missingId;
      }

      id = R.id.address_item_delivery_cost;
      AppCompatTextView addressItemDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (addressItemDeliveryCost == null) {
        break missingId;
      }

      id = R.id.address_item_name;
      AppCompatTextView addressItemName = ViewBindings.findChildViewById(rootView, id);
      if (addressItemName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only at views
      // beneath rootView. Any non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout addressItemRoot = (ConstraintLayout) rootView;

      id = R.id.address_item_selection;
      MaterialRadioButton addressItemSelection = ViewBindings.findChildViewById(rootView, id);
      if (addressItemSelection == null) {
        break missingId;
      }

      id = R.id.address_item_to_deliver;
      MaterialButton addressItemToDeliver = ViewBindings.findChildViewById(rootView, id);
      if (addressItemToDeliver == null) {
        break missingId;
      }

      return new ViewHolderItemDeliveryAddressBinding((ConstraintLayout) rootView,
          addressItemContent, addressItemDeliveryCost, addressItemName, addressItemRoot,
          addressItemSelection, addressItemToDeliver);
    }
    // The id is converted to its resource name so the exception names the view, for example
    // address_item_selection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
