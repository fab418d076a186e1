/*
 * Holds typed references to the views of the order details layout, so callers reach them without
 * repeated lookups. An instance comes only from bind, which both inflate overloads end in: inflate
 * builds R.layout.fragment_order_details, and bind looks up each required child by id in a fixed
 * order and passes them all to the private constructor. Because bind stops at the first missing
 * view with a NullPointerException, every public field of a returned binding is non-null. The
 * fields are final, so a binding keeps pointing at the one view tree it was built from.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

/**
 * Instances are immutable holders, and the private constructor makes bind the only way to get one,
 * which is what guarantees that every field was actually found.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; it is the same object as
   * orderDetailsRoot, because bind casts both from the same argument.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout orderDetailsContentRoot;

  /**
   * Each delivery address text view has an invoice counterpart with the same suffix (CityZip,
   * PersonFullName, Phone, Title, Value), and each set of five has its own ConstraintLayout root
   * field.
   */
  @NonNull
  public final AppCompatTextView orderDetailsDeliveryAddressCityZip;

  @NonNull
  public final AppCompatTextView orderDetailsDeliveryAddressPersonFullName;

  @NonNull
  public final AppCompatTextView orderDetailsDeliveryAddressPhone;

  @NonNull
  public final ConstraintLayout orderDetailsDeliveryAddressRoot;

  @NonNull
  public final AppCompatTextView orderDetailsDeliveryAddressTitle;

  @NonNull
  public final AppCompatTextView orderDetailsDeliveryAddressValue;

  /**
   * Prices come as Label/Value text view pairs for delivery, discount, duty free, taxes and total;
   * only the total pair also has its own ConstraintLayout container field,
   * orderDetailsTotalPriceRoot.
   */
  @NonNull
  public final AppCompatTextView orderDetailsDeliveryPriceLabel;

  @NonNull
  public final AppCompatTextView orderDetailsDeliveryPriceValue;

  @NonNull
  public final AppCompatTextView orderDetailsDiscountPriceLabel;

  @NonNull
  public final AppCompatTextView orderDetailsDiscountPriceValue;

  @NonNull
  public final AppCompatTextView orderDetailsDutyFreePriceLabel;

  @NonNull
  public final AppCompatTextView orderDetailsDutyFreePriceValue;

  @NonNull
  public final AppCompatTextView orderDetailsInvoiceAddressCityZip;

  @NonNull
  public final AppCompatTextView orderDetailsInvoiceAddressPersonFullName;

  @NonNull
  public final AppCompatTextView orderDetailsInvoiceAddressPhone;

  @NonNull
  public final ConstraintLayout orderDetailsInvoiceAddressRoot;

  @NonNull
  public final AppCompatTextView orderDetailsInvoiceAddressTitle;

  @NonNull
  public final AppCompatTextView orderDetailsInvoiceAddressValue;

  /**
   * The only button among the bound views; the binding attaches no click handling, so any listener
   * has to be set by the code holding the binding.
   */
  @NonNull
  public final MaterialButton orderDetailsInvoiceButton;

  @NonNull
  public final ConstraintLayout orderDetailsInvoiceResume;

  /**
   * Being a RecyclerView, it shows no rows until the holder of this binding sets an adapter on it.
   */
  @NonNull
  public final RecyclerView orderDetailsProductItems;

  @NonNull
  public final LinearLayout orderDetailsResumeRoot;

  /**
   * Refers to the same NestedScrollView as rootView; bind takes it from its argument by cast
   * instead of searching for it.
   */
  @NonNull
  public final NestedScrollView orderDetailsRoot;

  @NonNull
  public final AppCompatTextView orderDetailsStateLabel;

  @NonNull
  public final ConstraintLayout orderDetailsStateRoot;

  @NonNull
  public final AppCompatTextView orderDetailsStateValue;

  @NonNull
  public final AppCompatTextView orderDetailsTaxesPriceLabel;

  @NonNull
  public final AppCompatTextView orderDetailsTaxesPriceValue;

  @NonNull
  public final AppCompatTextView orderDetailsTotalPriceLabel;

  @NonNull
  public final ConstraintLayout orderDetailsTotalPriceRoot;

  @NonNull
  public final AppCompatTextView orderDetailsTotalPriceValue;

  /**
   * Parameters must keep the same order as the argument list in bind, because most of them share
   * the type AppCompatTextView and a swap would still compile while wiring the wrong view to a
   * field.
   */
  private FragmentOrderDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout orderDetailsContentRoot,
      @NonNull AppCompatTextView orderDetailsDeliveryAddressCityZip,
      @NonNull AppCompatTextView orderDetailsDeliveryAddressPersonFullName,
      @NonNull AppCompatTextView orderDetailsDeliveryAddressPhone,
      @NonNull ConstraintLayout orderDetailsDeliveryAddressRoot,
      @NonNull AppCompatTextView orderDetailsDeliveryAddressTitle,
      @NonNull AppCompatTextView orderDetailsDeliveryAddressValue,
      @NonNull AppCompatTextView orderDetailsDeliveryPriceLabel,
      @NonNull AppCompatTextView orderDetailsDeliveryPriceValue,
      @NonNull AppCompatTextView orderDetailsDiscountPriceLabel,
      @NonNull AppCompatTextView orderDetailsDiscountPriceValue,
      @NonNull AppCompatTextView orderDetailsDutyFreePriceLabel,
      @NonNull AppCompatTextView orderDetailsDutyFreePriceValue,
      @NonNull AppCompatTextView orderDetailsInvoiceAddressCityZip,
      @NonNull AppCompatTextView orderDetailsInvoiceAddressPersonFullName,
      @NonNull AppCompatTextView orderDetailsInvoiceAddressPhone,
      @NonNull ConstraintLayout orderDetailsInvoiceAddressRoot,
      @NonNull AppCompatTextView orderDetailsInvoiceAddressTitle,
      @NonNull AppCompatTextView orderDetailsInvoiceAddressValue,
      @NonNull MaterialButton orderDetailsInvoiceButton,
      @NonNull ConstraintLayout orderDetailsInvoiceResume,
      @NonNull RecyclerView orderDetailsProductItems,
      @NonNull LinearLayout orderDetailsResumeRoot, @NonNull NestedScrollView orderDetailsRoot,
      @NonNull AppCompatTextView orderDetailsStateLabel,
      @NonNull ConstraintLayout orderDetailsStateRoot,
      @NonNull AppCompatTextView orderDetailsStateValue,
      @NonNull AppCompatTextView orderDetailsTaxesPriceLabel,
      @NonNull AppCompatTextView orderDetailsTaxesPriceValue,
      @NonNull AppCompatTextView orderDetailsTotalPriceLabel,
      @NonNull ConstraintLayout orderDetailsTotalPriceRoot,
      @NonNull AppCompatTextView orderDetailsTotalPriceValue) {
    this.rootView = rootView;
    this.orderDetailsContentRoot = orderDetailsContentRoot;
    this.orderDetailsDeliveryAddressCityZip = orderDetailsDeliveryAddressCityZip;
    this.orderDetailsDeliveryAddressPersonFullName = orderDetailsDeliveryAddressPersonFullName;
    this.orderDetailsDeliveryAddressPhone = orderDetailsDeliveryAddressPhone;
    this.orderDetailsDeliveryAddressRoot = orderDetailsDeliveryAddressRoot;
    this.orderDetailsDeliveryAddressTitle = orderDetailsDeliveryAddressTitle;
    this.orderDetailsDeliveryAddressValue = orderDetailsDeliveryAddressValue;
    this.orderDetailsDeliveryPriceLabel = orderDetailsDeliveryPriceLabel;
    this.orderDetailsDeliveryPriceValue = orderDetailsDeliveryPriceValue;
    this.orderDetailsDiscountPriceLabel = orderDetailsDiscountPriceLabel;
    this.orderDetailsDiscountPriceValue = orderDetailsDiscountPriceValue;
    this.orderDetailsDutyFreePriceLabel = orderDetailsDutyFreePriceLabel;
    this.orderDetailsDutyFreePriceValue = orderDetailsDutyFreePriceValue;
    this.orderDetailsInvoiceAddressCityZip = orderDetailsInvoiceAddressCityZip;
    this.orderDetailsInvoiceAddressPersonFullName = orderDetailsInvoiceAddressPersonFullName;
    this.orderDetailsInvoiceAddressPhone = orderDetailsInvoiceAddressPhone;
    this.orderDetailsInvoiceAddressRoot = orderDetailsInvoiceAddressRoot;
    this.orderDetailsInvoiceAddressTitle = orderDetailsInvoiceAddressTitle;
    this.orderDetailsInvoiceAddressValue = orderDetailsInvoiceAddressValue;
    this.orderDetailsInvoiceButton = orderDetailsInvoiceButton;
    this.orderDetailsInvoiceResume = orderDetailsInvoiceResume;
    this.orderDetailsProductItems = orderDetailsProductItems;
    this.orderDetailsResumeRoot = orderDetailsResumeRoot;
    this.orderDetailsRoot = orderDetailsRoot;
    this.orderDetailsStateLabel = orderDetailsStateLabel;
    this.orderDetailsStateRoot = orderDetailsStateRoot;
    this.orderDetailsStateValue = orderDetailsStateValue;
    this.orderDetailsTaxesPriceLabel = orderDetailsTaxesPriceLabel;
    this.orderDetailsTaxesPriceValue = orderDetailsTaxesPriceValue;
    this.orderDetailsTotalPriceLabel = orderDetailsTotalPriceLabel;
    this.orderDetailsTotalPriceRoot = orderDetailsTotalPriceRoot;
    this.orderDetailsTotalPriceValue = orderDetailsTotalPriceValue;
  }

  /**
   * The covariant override of ViewBinding.getRoot lets callers get the NestedScrollView type
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters for the root, so the
   * root's layout attributes are not applied; use the three-argument form when a parent is
   * available.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters matching
    // the parent's type while returning the layout's own root rather than the parent; bind needs
    // that root, since it casts it to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    // Attachment is done by hand after inflation; attachToParent true needs a non-null parent,
    // otherwise addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes bind throw, so inflate never
    // returns a partly filled binding.
    return bind(root);
  }

  /**
   * Works on any view whose tree has the expected ids, not only on one from inflate, but the view
   * passed in must itself be a NestedScrollView or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, so when several views are missing the report names the earliest:
    // if both the state label and the total price value are absent, the exception names
    // order_details_state_label because it is checked first.
    missingId: {
      id = R.id.order_details_content_root;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches; that null is what triggers the
      // break.
      LinearLayout orderDetailsContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContentRoot == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_city_zip;
      // The found view is cast to the declared variable type, so a view with this id but another
      // class fails with ClassCastException here instead of taking the missing-view path.
      AppCompatTextView orderDetailsDeliveryAddressCityZip = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressCityZip == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_person_full_name;
      AppCompatTextView orderDetailsDeliveryAddressPersonFullName = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressPersonFullName == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_phone;
      AppCompatTextView orderDetailsDeliveryAddressPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressPhone == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_root;
      ConstraintLayout orderDetailsDeliveryAddressRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressRoot == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_title;
      AppCompatTextView orderDetailsDeliveryAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressTitle == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_address_value;
      AppCompatTextView orderDetailsDeliveryAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryAddressValue == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_price_label;
      AppCompatTextView orderDetailsDeliveryPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_delivery_price_value;
      AppCompatTextView orderDetailsDeliveryPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDeliveryPriceValue == null) {
        break missingId;
      }

      id = R.id.order_details_discount_price_label;
      AppCompatTextView orderDetailsDiscountPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDiscountPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_discount_price_value;
      AppCompatTextView orderDetailsDiscountPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDiscountPriceValue == null) {
        break missingId;
      }

      id = R.id.order_details_duty_free_price_label;
      AppCompatTextView orderDetailsDutyFreePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDutyFreePriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_duty_free_price_value;
      AppCompatTextView orderDetailsDutyFreePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsDutyFreePriceValue == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_city_zip;
      AppCompatTextView orderDetailsInvoiceAddressCityZip = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressCityZip == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_person_full_name;
      AppCompatTextView orderDetailsInvoiceAddressPersonFullName = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressPersonFullName == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_phone;
      AppCompatTextView orderDetailsInvoiceAddressPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressPhone == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_root;
      ConstraintLayout orderDetailsInvoiceAddressRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressRoot == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_title;
      AppCompatTextView orderDetailsInvoiceAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressTitle == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_address_value;
      AppCompatTextView orderDetailsInvoiceAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceAddressValue == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_button;
      MaterialButton orderDetailsInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceButton == null) {
        break missingId;
      }

      id = R.id.order_details_invoice_resume;
      ConstraintLayout orderDetailsInvoiceResume = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsInvoiceResume == null) {
        break missingId;
      }

      id = R.id.order_details_product_items;
      RecyclerView orderDetailsProductItems = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsProductItems == null) {
        break missingId;
      }

      id = R.id.order_details_resume_root;
      LinearLayout orderDetailsResumeRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsResumeRoot == null) {
        break missingId;
      }

      // The root is cast from the argument rather than looked up, so it can never take the
      // missing-view path, and its place in this sequence has no effect on which id gets reported.
      NestedScrollView orderDetailsRoot = (NestedScrollView) rootView;

      id = R.id.order_details_state_label;
      AppCompatTextView orderDetailsStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsStateLabel == null) {
        break missingId;
      }

      id = R.id.order_details_state_root;
      ConstraintLayout orderDetailsStateRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsStateRoot == null) {
        break missingId;
      }

      id = R.id.order_details_state_value;
      AppCompatTextView orderDetailsStateValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsStateValue == null) {
        break missingId;
      }

      id = R.id.order_details_taxes_price_label;
      AppCompatTextView orderDetailsTaxesPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTaxesPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_taxes_price_value;
      AppCompatTextView orderDetailsTaxesPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTaxesPriceValue == null) {
        break missingId;
      }

      id = R.id.order_details_total_price_label;
      AppCompatTextView orderDetailsTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_total_price_root;
      ConstraintLayout orderDetailsTotalPriceRoot = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTotalPriceRoot == null) {
        break missingId;
      }

      id = R.id.order_details_total_price_value;
      AppCompatTextView orderDetailsTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTotalPriceValue == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the binding's private root and
      // orderDetailsRoot end up as the same object.
      return new FragmentOrderDetailsBinding((NestedScrollView) rootView, orderDetailsContentRoot,
          orderDetailsDeliveryAddressCityZip, orderDetailsDeliveryAddressPersonFullName,
          orderDetailsDeliveryAddressPhone, orderDetailsDeliveryAddressRoot,
          orderDetailsDeliveryAddressTitle, orderDetailsDeliveryAddressValue,
          orderDetailsDeliveryPriceLabel, orderDetailsDeliveryPriceValue,
          orderDetailsDiscountPriceLabel, orderDetailsDiscountPriceValue,
          orderDetailsDutyFreePriceLabel, orderDetailsDutyFreePriceValue,
          orderDetailsInvoiceAddressCityZip, orderDetailsInvoiceAddressPersonFullName,
          orderDetailsInvoiceAddressPhone, orderDetailsInvoiceAddressRoot,
          orderDetailsInvoiceAddressTitle, orderDetailsInvoiceAddressValue,
          orderDetailsInvoiceButton, orderDetailsInvoiceResume, orderDetailsProductItems,
          orderDetailsResumeRoot, orderDetailsRoot, orderDetailsStateLabel, orderDetailsStateRoot,
          orderDetailsStateValue, orderDetailsTaxesPriceLabel, orderDetailsTaxesPriceValue,
          orderDetailsTotalPriceLabel, orderDetailsTotalPriceRoot, orderDetailsTotalPriceValue);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns that number into a package:type/entry name so the message shows the view's id name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by this exception rather than a null return, so a caller binding a view
    // whose layout it cannot be sure of needs to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
