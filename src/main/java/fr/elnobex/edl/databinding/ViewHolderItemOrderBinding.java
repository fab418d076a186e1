/*
 * Binds the order-row layout to typed fields: the date and price label and value text views, a
 * guideline, a state text view and the root ConstraintLayout. The inflate overloads build the tree
 * from R.layout.view_holder_item_order and pass its root to bind. bind looks up each child id in
 * turn and constructs the holder only when all six are found. Any absent child stops binding with
 * a NullPointerException naming that id, so a layout edit that drops or renames one of these ids
 * fails at bind time instead of leaving a null field.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView orderItemDateLabel;

    @NonNull
    public final AppCompatTextView orderItemDateValue;

    /**
     * Kept so callers can read or adjust the guideline. It is one of the required lookups, so a
     * layout without it cannot be bound.
     */
    @NonNull
    public final Guideline orderItemGuideline;

    @NonNull
    public final AppCompatTextView orderItemPriceLabel;

    @NonNull
    public final AppCompatTextView orderItemPriceValue;

    /**
     * Same object as rootView, taken by casting the root rather than found by lookup.
     */
    @NonNull
    public final ConstraintLayout orderItemRoot;

    @NonNull
    public final AppCompatTextView orderItemState;

    private ViewHolderItemOrderBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final AppCompatTextView orderItemDateLabel,
        @NonNull final AppCompatTextView orderItemDateValue,
        @NonNull final Guideline orderItemGuideline,
        @NonNull final AppCompatTextView orderItemPriceLabel,
        @NonNull final AppCompatTextView orderItemPriceValue,
        @NonNull final ConstraintLayout orderItemRoot,
        @NonNull final AppCompatTextView orderItemState
    ) {
        this.rootView = rootView;
        this.orderItemDateLabel = orderItemDateLabel;
        this.orderItemDateValue = orderItemDateValue;
        this.orderItemGuideline = orderItemGuideline;
        this.orderItemPriceLabel = orderItemPriceLabel;
        this.orderItemPriceValue = orderItemPriceValue;
        this.orderItemRoot = orderItemRoot;
        this.orderItemState = orderItemState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderItemOrderBinding inflate(@NonNull final LayoutInflater inflater) {
        // Detached inflation with no parent, so the caller must add the root to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderItemOrderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing false here and calling addView separately still lets the parent supply the
        // root's layout params. With attachToParent set to true, the parent must be non-null.
        final View root = inflater.inflate(R.layout.view_holder_item_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderItemOrderBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run in field order and stop at the first null. Because id is reassigned before
        // each lookup, breaking out leaves the missing view's id behind; for example, a missing
        // price label leaves R.id.order_item_price_label.
        missingId: {
            id = R.id.order_item_date_label;
            final AppCompatTextView orderItemDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (orderItemDateLabel == null) {
                break missingId;
            }
            id = R.id.order_item_date_value;
            final AppCompatTextView orderItemDateValue = ViewBindings.findChildViewById(rootView, id);
            if (orderItemDateValue == null) {
                break missingId;
            }
            id = R.id.order_item_guideline;
            final Guideline orderItemGuideline = ViewBindings.findChildViewById(rootView, id);
            if (orderItemGuideline == null) {
                break missingId;
            }
            id = R.id.order_item_price_label;
            final AppCompatTextView orderItemPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (orderItemPriceLabel == null) {
                break missingId;
            }
            id = R.id.order_item_price_value;
            final AppCompatTextView orderItemPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (orderItemPriceValue == null) {
                break missingId;
            }
            // The root is cast, not searched for, so it cannot trigger the missing-id path. A root
            // that is not a ConstraintLayout fails here with a ClassCastException instead.
            final ConstraintLayout orderItemRoot = (ConstraintLayout) rootView;
            id = R.id.order_item_state;
            final AppCompatTextView orderItemState = ViewBindings.findChildViewById(rootView, id);
            if (orderItemState == null) {
                break missingId;
            }
            return new ViewHolderItemOrderBinding((ConstraintLayout) rootView, orderItemDateLabel, orderItemDateValue, orderItemGuideline, orderItemPriceLabel, orderItemPriceValue, orderItemRoot, orderItemState);
        }
        // getResourceName yields the package:type/entry form, so the message ends with, for
        // example, id/order_item_state.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
