/*
 * Gives typed access to the views of the fragment_basket layout: the product and wish-list lists,
 * the promo code field with its apply button, the order button, and label and value text views for
 * discount, sub-total, taxes and total. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up all nineteen views by id in a fixed order and stops at the first one
 * missing with a NullPointerException naming it. Otherwise it casts the root to NestedScrollView
 * and calls the private constructor. Unlike the author details binding, no public field refers to
 * the root itself.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.elnobex.edl.R;

/**
 * Binding of the fragment_basket view.
 */
public final class FragmentBasketBinding implements ViewBinding {

    /**
     * The scroll container returned by getRoot; it is reachable only through getRoot, as no public
     * field holds it.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Every public field is set once in the constructor and is non-null in any binding returned by
     * bind, because bind checks each lookup before constructing.
     */
    @NonNull
    public final MaterialButton basketDetailsApplyButton;

    /**
     * Declared as a plain LinearLayout, while basketDetailsWishListRoot is a LinearLayoutCompat.
     * The layout's view classes must be assignable to these declared types, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout basketDetailsContentRoot;

    /**
     * The invoice and total-price containers are bound as ConstraintLayout, each as its own lookup
     * that can fail independently of the text views.
     */
    @NonNull
    public final ConstraintLayout basketDetailsInvoiceRoot;

    @NonNull
    public final MaterialButton basketDetailsOrderButton;

    /**
     * One RecyclerView holds basket products and another the wish list. Each needs its own adapter
     * and layout manager from the caller, since bind sets neither.
     */
    @NonNull
    public final RecyclerView basketDetailsProductItems;

    @NonNull
    public final TextInputEditText basketDetailsPromoCodeValue;

    @NonNull
    public final ConstraintLayout basketDetailsTotalPriceRoot;

    @NonNull
    public final RecyclerView basketDetailsWishListProducts;

    @NonNull
    public final LinearLayoutCompat basketDetailsWishListRoot;

    @NonNull
    public final AppCompatTextView basketFreeDeliveryLabel;

    /**
     * Discount, sub-total, taxes and total each have a separate label field and value field.
     * Changing a displayed amount means setting the matching Value field, not the Label one.
     */
    @NonNull
    public final AppCompatTextView orderDetailsDiscountPriceLabel;

    @NonNull
    public final AppCompatTextView orderDetailsDiscountPriceValue;

    @NonNull
    public final AppCompatTextView orderDetailsPromoCodeAppliedLabel;

    @NonNull
    public final AppCompatTextView orderDetailsSubTotalPriceLabel;

    @NonNull
    public final AppCompatTextView orderDetailsSubTotalPriceValue;

    @NonNull
    public final AppCompatTextView orderDetailsTaxesPriceLabel;

    @NonNull
    public final AppCompatTextView orderDetailsTaxesPriceValue;

    @NonNull
    public final AppCompatTextView orderDetailsTotalPriceLabel;

    @NonNull
    public final AppCompatTextView orderDetailsTotalPriceValue;

    /**
     * Nineteen views follow rootView in the same alphabetical order bind uses. Many neighbouring
     * parameters share the type AppCompatTextView, so two swapped arguments still compile but wire
     * the wrong views to fields.
     */
    private FragmentBasketBinding(@NonNull NestedScrollView rootView,
        @NonNull MaterialButton basketDetailsApplyButton,
        @NonNull LinearLayout basketDetailsContentRoot,
        @NonNull ConstraintLayout basketDetailsInvoiceRoot,
        @NonNull MaterialButton basketDetailsOrderButton,
        @NonNull RecyclerView basketDetailsProductItems,
        @NonNull TextInputEditText basketDetailsPromoCodeValue,
        @NonNull ConstraintLayout basketDetailsTotalPriceRoot,
        @NonNull RecyclerView basketDetailsWishListProducts,
        @NonNull LinearLayoutCompat basketDetailsWishListRoot,
        @NonNull AppCompatTextView basketFreeDeliveryLabel,
        @NonNull AppCompatTextView orderDetailsDiscountPriceLabel,
        @NonNull AppCompatTextView orderDetailsDiscountPriceValue,
        @NonNull AppCompatTextView orderDetailsPromoCodeAppliedLabel,
        @NonNull AppCompatTextView orderDetailsSubTotalPriceLabel,
        @NonNull AppCompatTextView orderDetailsSubTotalPriceValue,
        @NonNull AppCompatTextView orderDetailsTaxesPriceLabel,
        @NonNull AppCompatTextView orderDetailsTaxesPriceValue,
        @NonNull AppCompatTextView orderDetailsTotalPriceLabel,
        @NonNull AppCompatTextView orderDetailsTotalPriceValue) {
        this.rootView = rootView;
        this.basketDetailsApplyButton = basketDetailsApplyButton;
        this.basketDetailsContentRoot = basketDetailsContentRoot;
        this.basketDetailsInvoiceRoot = basketDetailsInvoiceRoot;
        this.basketDetailsOrderButton = basketDetailsOrderButton;
        this.basketDetailsProductItems = basketDetailsProductItems;
        this.basketDetailsPromoCodeValue = basketDetailsPromoCodeValue;
        this.basketDetailsTotalPriceRoot = basketDetailsTotalPriceRoot;
        this.basketDetailsWishListProducts = basketDetailsWishListProducts;
        this.basketDetailsWishListRoot = basketDetailsWishListRoot;
        this.basketFreeDeliveryLabel = basketFreeDeliveryLabel;
        this.orderDetailsDiscountPriceLabel = orderDetailsDiscountPriceLabel;
        this.orderDetailsDiscountPriceValue = orderDetailsDiscountPriceValue;
        this.orderDetailsPromoCodeAppliedLabel = orderDetailsPromoCodeAppliedLabel;
        this.orderDetailsSubTotalPriceLabel = orderDetailsSubTotalPriceLabel;
        this.orderDetailsSubTotalPriceValue = orderDetailsSubTotalPriceValue;
        this.orderDetailsTaxesPriceLabel = orderDetailsTaxesPriceLabel;
        this.orderDetailsTaxesPriceValue = orderDetailsTaxesPriceValue;
        this.orderDetailsTotalPriceLabel = orderDetailsTotalPriceLabel;
        this.orderDetailsTotalPriceValue = orderDetailsTotalPriceValue;
    }

    /**
     * Declared to return NestedScrollView, narrower than the View required by ViewBinding, so
     * callers get scroll methods without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBasketBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        // With no parent, the root's XML layout parameters are not resolved against a container,
        // and the view is left detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBasketBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches here. parent only supplies layout parameters, and addView
        // below attaches when asked. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_basket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both overloads end in bind, so the missing-view check runs on every inflation.
        return bind(root);
    }

    @NonNull
    public static FragmentBasketBinding bind(
        @NonNull View rootView
    ) {
        // ID of the first required view that is missing.
        int missingId;

        // Lookups run in field order, and each failure stores its id and leaves the block at once,
        // so a single exception reports only the earliest missing view. With the apply button and
        // the total value both absent, only basket_details_apply_button is named, and the
        // remaining lookups never run.
        missingId: {
            // Binding field: basketDetailsApplyButton
            MaterialButton basketDetailsApplyButton = ViewBindings.findChildViewById(rootView, R.id.basket_details_apply_button);

            if (basketDetailsApplyButton == null) {
                missingId = R.id.basket_details_apply_button;
                break missingId;
            }

            // Binding field: basketDetailsContentRoot
            LinearLayout basketDetailsContentRoot = ViewBindings.findChildViewById(rootView, R.id.basket_details_content_root);

            if (basketDetailsContentRoot == null) {
                missingId = R.id.basket_details_content_root;
                break missingId;
            }

            // Binding field: basketDetailsInvoiceRoot
            ConstraintLayout basketDetailsInvoiceRoot = ViewBindings.findChildViewById(rootView, R.id.basket_details_invoice_root);

            if (basketDetailsInvoiceRoot == null) {
                missingId = R.id.basket_details_invoice_root;
                break missingId;
            }

            // Binding field: basketDetailsOrderButton
            MaterialButton basketDetailsOrderButton = ViewBindings.findChildViewById(rootView, R.id.basket_details_order_button);

            if (basketDetailsOrderButton == null) {
                missingId = R.id.basket_details_order_button;
                break missingId;
            }

            // Binding field: basketDetailsProductItems
            RecyclerView basketDetailsProductItems = ViewBindings.findChildViewById(rootView, R.id.basket_details_product_items);

            // The product list is checked before the promo field and the wish-list views, so in a
            // layout missing several of these, only basket_details_product_items is named.
            if (basketDetailsProductItems == null) {
                missingId = R.id.basket_details_product_items;
                break missingId;
            }

            // Binding field: basketDetailsPromoCodeValue
            TextInputEditText basketDetailsPromoCodeValue = ViewBindings.findChildViewById(rootView, R.id.basket_details_promo_code_value);

            if (basketDetailsPromoCodeValue == null) {
                missingId = R.id.basket_details_promo_code_value;
                break missingId;
            }

            // Binding field: basketDetailsTotalPriceRoot
            ConstraintLayout basketDetailsTotalPriceRoot = ViewBindings.findChildViewById(rootView, R.id.basket_details_total_price_root);

            if (basketDetailsTotalPriceRoot == null) {
                missingId = R.id.basket_details_total_price_root;
                break missingId;
            }

            // Binding field: basketDetailsWishListProducts
            RecyclerView basketDetailsWishListProducts = ViewBindings.findChildViewById(rootView, R.id.basket_details_wish_list_products);

            if (basketDetailsWishListProducts == null) {
                missingId = R.id.basket_details_wish_list_products;
                break missingId;
            }

            // Binding field: basketDetailsWishListRoot
            LinearLayoutCompat basketDetailsWishListRoot = ViewBindings.findChildViewById(rootView, R.id.basket_details_wish_list_root);

            // The wish-list root is looked up after its list, so if both are missing,
            // basket_details_wish_list_products is the id reported.
            if (basketDetailsWishListRoot == null) {
                missingId = R.id.basket_details_wish_list_root;
                break missingId;
            }

            // Binding field: basketFreeDeliveryLabel
            AppCompatTextView basketFreeDeliveryLabel = ViewBindings.findChildViewById(rootView, R.id.basket_free_delivery_label);

            if (basketFreeDeliveryLabel == null) {
                missingId = R.id.basket_free_delivery_label;
                break missingId;
            }

            // Binding field: orderDetailsDiscountPriceLabel
            AppCompatTextView orderDetailsDiscountPriceLabel = ViewBindings.findChildViewById(rootView, R.id.order_details_discount_price_label);

            // Each label and value pair is checked label first, so a layout missing both views of
            // a pair reports the label id, for example order_details_taxes_price_label.
            if (orderDetailsDiscountPriceLabel == null) {
                missingId = R.id.order_details_discount_price_label;
                break missingId;
            }

            // Binding field: orderDetailsDiscountPriceValue
            AppCompatTextView orderDetailsDiscountPriceValue = ViewBindings.findChildViewById(rootView, R.id.order_details_discount_price_value);

            if (orderDetailsDiscountPriceValue == null) {
                missingId = R.id.order_details_discount_price_value;
                break missingId;
            }

            // Binding field: orderDetailsPromoCodeAppliedLabel
            AppCompatTextView orderDetailsPromoCodeAppliedLabel = ViewBindings.findChildViewById(rootView, R.id.order_details_promo_code_applied_label);

            if (orderDetailsPromoCodeAppliedLabel == null) {
                missingId = R.id.order_details_promo_code_applied_label;
                break missingId;
            }

            // Binding field: orderDetailsSubTotalPriceLabel
            AppCompatTextView orderDetailsSubTotalPriceLabel = ViewBindings.findChildViewById(rootView, R.id.order_details_sub_total_price_label);

            if (orderDetailsSubTotalPriceLabel == null) {
                missingId = R.id.order_details_sub_total_price_label;
                break missingId;
            }

            // Binding field: orderDetailsSubTotalPriceValue
            AppCompatTextView orderDetailsSubTotalPriceValue = ViewBindings.findChildViewById(rootView, R.id.order_details_sub_total_price_value);

            if (orderDetailsSubTotalPriceValue == null) {
                missingId = R.id.order_details_sub_total_price_value;
                break missingId;
            }

            // Binding field: orderDetailsTaxesPriceLabel
            AppCompatTextView orderDetailsTaxesPriceLabel = ViewBindings.findChildViewById(rootView, R.id.order_details_taxes_price_label);

            if (orderDetailsTaxesPriceLabel == null) {
                missingId = R.id.order_details_taxes_price_label;
                break missingId;
            }

            // Binding field: orderDetailsTaxesPriceValue
            AppCompatTextView orderDetailsTaxesPriceValue = ViewBindings.findChildViewById(rootView, R.id.order_details_taxes_price_value);

            if (orderDetailsTaxesPriceValue == null) {
                missingId = R.id.order_details_taxes_price_value;
                break missingId;
            }

            // Binding field: orderDetailsTotalPriceLabel
            AppCompatTextView orderDetailsTotalPriceLabel = ViewBindings.findChildViewById(rootView, R.id.order_details_total_price_label);

            if (orderDetailsTotalPriceLabel == null) {
                missingId = R.id.order_details_total_price_label;
                break missingId;
            }

            // Binding field: orderDetailsTotalPriceValue
            AppCompatTextView orderDetailsTotalPriceValue = ViewBindings.findChildViewById(rootView, R.id.order_details_total_price_value);

            // Last of the nineteen checks; reaching the return below means every lookup returned a
            // view.
            if (orderDetailsTotalPriceValue == null) {
                missingId = R.id.order_details_total_price_value;
                break missingId;
            }

            // The root cast happens only now, after all nineteen lookups, so a missing view is
            // always reported before a root of the wrong type. A root that is not a
            // NestedScrollView throws ClassCastException here.
            return new FragmentBasketBinding((NestedScrollView) rootView, basketDetailsApplyButton,
                basketDetailsContentRoot, basketDetailsInvoiceRoot, basketDetailsOrderButton,
                basketDetailsProductItems, basketDetailsPromoCodeValue, basketDetailsTotalPriceRoot,
                basketDetailsWishListProducts, basketDetailsWishListRoot, basketFreeDeliveryLabel,
                orderDetailsDiscountPriceLabel, orderDetailsDiscountPriceValue,
                orderDetailsPromoCodeAppliedLabel, orderDetailsSubTotalPriceLabel,
                orderDetailsSubTotalPriceValue, orderDetailsTaxesPriceLabel, orderDetailsTaxesPriceValue,
                orderDetailsTotalPriceLabel, orderDetailsTotalPriceValue);
        }
        // The reported name has the form package:id/entry, for example
        // "fr.elnobex.edl:id/basket_details_order_button". An id unknown to these resources
        // makes getResourceName throw Resources.NotFoundException before the NullPointerException
        // is built.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Thrown, not returned, so callers either get a fully bound object or an exception;
        // nothing in this class catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
