/*
 * Holds typed references to the views of the fragment_basket_summary layout, whose root is a
 * ScrollView, so callers can reach the purchase button, the address and payment-mode texts, the
 * price label and value pairs and their containers without repeated id lookups. Both inflate
 * overloads inflate the layout, optionally add it to a parent, and pass the root to bind. bind
 * looks up each required child by id in a fixed order and constructs the binding only when all
 * seventeen are found. If any is absent it throws a NullPointerException naming the first missing
 * id, so an instance never holds a null view.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class FragmentBasketSummaryBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; the public fields below
   * are all descendants of it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and non-null because the constructor is reached only after bind
   * has found each view.
   */
  @NonNull
  public final LinearLayout basketDetailsContentRoot;

  @NonNull
  public final ConstraintLayout basketDetailsInvoiceRoot;

  @NonNull
  public final ConstraintLayout basketDetailsTotalPriceRoot;

  @NonNull
  public final MaterialButton basketPurchaseButton;

  @NonNull
  public final AppCompatTextView basketSummaryArticlePriceLabel;

  @NonNull
  public final AppCompatTextView basketSummaryArticlePriceValue;

  @NonNull
  public final AppCompatTextView basketSummaryBillingAddressText;

  @NonNull
  public final AppCompatTextView basketSummaryDeliveryAddressText;

  @NonNull
  public final AppCompatTextView basketSummaryDeliveryPriceLabel;

  @NonNull
  public final AppCompatTextView basketSummaryDeliveryPriceValue;

  @NonNull
  public final AppCompatTextView basketSummaryPaymentModeText;

  @NonNull
  public final AppCompatTextView basketSummaryPromoCodePriceLabel;

  @NonNull
  public final AppCompatTextView basketSummaryPromoCodePriceValue;

  @NonNull
  public final AppCompatTextView basketSummaryTaxesPriceLabel;

  @NonNull
  public final AppCompatTextView basketSummaryTaxesPriceValue;

  @NonNull
  public final AppCompatTextView orderDetailsTotalPriceLabel;

  @NonNull
  public final AppCompatTextView orderDetailsTotalPriceValue;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees that no
   * field is null.
   */
  private FragmentBasketSummaryBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout basketDetailsContentRoot,
      @NonNull ConstraintLayout basketDetailsInvoiceRoot,
      @NonNull ConstraintLayout basketDetailsTotalPriceRoot,
      @NonNull MaterialButton basketPurchaseButton,
      @NonNull AppCompatTextView basketSummaryArticlePriceLabel,
      @NonNull AppCompatTextView basketSummaryArticlePriceValue,
      @NonNull AppCompatTextView basketSummaryBillingAddressText,
      @NonNull AppCompatTextView basketSummaryDeliveryAddressText,
      @NonNull AppCompatTextView basketSummaryDeliveryPriceLabel,
      @NonNull AppCompatTextView basketSummaryDeliveryPriceValue,
      @NonNull AppCompatTextView basketSummaryPaymentModeText,
      @NonNull AppCompatTextView basketSummaryPromoCodePriceLabel,
      @NonNull AppCompatTextView basketSummaryPromoCodePriceValue,
      @NonNull AppCompatTextView basketSummaryTaxesPriceLabel,
      @NonNull AppCompatTextView basketSummaryTaxesPriceValue,
      @NonNull AppCompatTextView orderDetailsTotalPriceLabel,
      @NonNull AppCompatTextView orderDetailsTotalPriceValue) {
    this.rootView = rootView;
    this.basketDetailsContentRoot = basketDetailsContentRoot;
    this.basketDetailsInvoiceRoot = basketDetailsInvoiceRoot;
    this.basketDetailsTotalPriceRoot = basketDetailsTotalPriceRoot;
    this.basketPurchaseButton = basketPurchaseButton;
    this.basketSummaryArticlePriceLabel = basketSummaryArticlePriceLabel;
    this.basketSummaryArticlePriceValue = basketSummaryArticlePriceValue;
    this.basketSummaryBillingAddressText = basketSummaryBillingAddressText;
    this.basketSummaryDeliveryAddressText = basketSummaryDeliveryAddressText;
    this.basketSummaryDeliveryPriceLabel = basketSummaryDeliveryPriceLabel;
    this.basketSummaryDeliveryPriceValue = basketSummaryDeliveryPriceValue;
    this.basketSummaryPaymentModeText = basketSummaryPaymentModeText;
    this.basketSummaryPromoCodePriceLabel = basketSummaryPromoCodePriceLabel;
    this.basketSummaryPromoCodePriceValue = basketSummaryPromoCodePriceValue;
    this.basketSummaryTaxesPriceLabel = basketSummaryTaxesPriceLabel;
    this.basketSummaryTaxesPriceValue = basketSummaryTaxesPriceValue;
    this.orderDetailsTotalPriceLabel = orderDetailsTotalPriceLabel;
    this.orderDetailsTotalPriceValue = orderDetailsTotalPriceValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's own
   * layout_* attributes are ignored until it is added somewhere.
   */
  @NonNull
  public static FragmentBasketSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent. The parent is still passed so the inflater can create matching layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_basket_summary, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a failed lookup throws while the view is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBasketSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block to the throw below instead of repeating the
    // error code. Example: if only the purchase button is missing, the first three lookups
    // succeed, id is set to basket_purchase_button, the fourth lookup returns null, and the error
    // names that id.
    missingId: {
      id = R.id.basket_details_content_root;
      // ViewBindings.findChildViewById searches the root's descendants and not the root itself,
      // returning null when no view with this id is found.
      LinearLayout basketDetailsContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (basketDetailsContentRoot == null) {
        break missingId;
      }

      id = R.id.basket_details_invoice_root;
      ConstraintLayout basketDetailsInvoiceRoot = ViewBindings.findChildViewById(rootView, id);
      if (basketDetailsInvoiceRoot == null) {
        break missingId;
      }

      id = R.id.basket_details_total_price_root;
      ConstraintLayout basketDetailsTotalPriceRoot = ViewBindings.findChildViewById(rootView, id);
      if (basketDetailsTotalPriceRoot == null) {
        break missingId;
      }

      id = R.id.basket_purchase_button;
      MaterialButton basketPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (basketPurchaseButton == null) {
        break missingId;
      }

      id = R.id.basket_summary_article_price_label;
      AppCompatTextView basketSummaryArticlePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryArticlePriceLabel == null) {
        break missingId;
      }

      id = R.id.basket_summary_article_price_value;
      AppCompatTextView basketSummaryArticlePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryArticlePriceValue == null) {
        break missingId;
      }

      id = R.id.basket_summary_billing_address_text;
      AppCompatTextView basketSummaryBillingAddressText = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryBillingAddressText == null) {
        break missingId;
      }

      id = R.id.basket_summary_delivery_address_text;
      AppCompatTextView basketSummaryDeliveryAddressText = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryDeliveryAddressText == null) {
        break missingId;
      }

      id = R.id.basket_summary_delivery_price_label;
      AppCompatTextView basketSummaryDeliveryPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryDeliveryPriceLabel == null) {
        break missingId;
      }

      id = R.id.basket_summary_delivery_price_value;
      AppCompatTextView basketSummaryDeliveryPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryDeliveryPriceValue == null) {
        break missingId;
      }

      id = R.id.basket_summary_payment_mode_text;
      AppCompatTextView basketSummaryPaymentModeText = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryPaymentModeText == null) {
        break missingId;
      }

      id = R.id.basket_summary_promo_code_price_label;
      AppCompatTextView basketSummaryPromoCodePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryPromoCodePriceLabel == null) {
        break missingId;
      }

      id = R.id.basket_summary_promo_code_price_value;
      AppCompatTextView basketSummaryPromoCodePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryPromoCodePriceValue == null) {
        break missingId;
      }

      id = R.id.basket_summary_taxes_price_label;
      AppCompatTextView basketSummaryTaxesPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryTaxesPriceLabel == null) {
        break missingId;
      }

      id = R.id.basket_summary_taxes_price_value;
      AppCompatTextView basketSummaryTaxesPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (basketSummaryTaxesPriceValue == null) {
        break missingId;
      }

      id = R.id.order_details_total_price_label;
      AppCompatTextView orderDetailsTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTotalPriceLabel == null) {
        break missingId;
      }

      id = R.id.order_details_total_price_value;
      AppCompatTextView orderDetailsTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTotalPriceValue == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // the bound view is not a ScrollView.
      return new FragmentBasketSummaryBinding((ScrollView) rootView, basketDetailsContentRoot,
          basketDetailsInvoiceRoot, basketDetailsTotalPriceRoot, basketPurchaseButton,
          basketSummaryArticlePriceLabel, basketSummaryArticlePriceValue,
          basketSummaryBillingAddressText, basketSummaryDeliveryAddressText,
          basketSummaryDeliveryPriceLabel, basketSummaryDeliveryPriceValue,
          basketSummaryPaymentModeText, basketSummaryPromoCodePriceLabel,
          basketSummaryPromoCodePriceValue, basketSummaryTaxesPriceLabel,
          basketSummaryTaxesPriceValue, orderDetailsTotalPriceLabel, orderDetailsTotalPriceValue);
    }
    // getResourceName turns the numeric id into its full "package:id/name" form, so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly rather than returning null, so a layout that lacks a required view is caught at
    // bind time instead of when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
