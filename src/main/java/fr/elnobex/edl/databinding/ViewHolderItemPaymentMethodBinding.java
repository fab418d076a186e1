/*
 * Wraps the payment-method row layout, exposing the brand image, the card number, customer and
 * expiry text views, and the root ConstraintLayout as final fields. inflate builds the tree from
 * R.layout.view_holder_item_payment_method and delegates to bind. bind resolves the four child ids
 * one after another and creates the holder only when each is present. The holder keeps no other
 * state: callers fill the views through the public fields and add getRoot to their hierarchy.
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

public final class ViewHolderItemPaymentMethodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only image view among the four children. The generic lookup result is cast to the
     * declared variable type, so a layout that gives this id to another kind of view fails with a
     * ClassCastException rather than the missing-id message.
     */
    @NonNull
    public final AppCompatImageView paymentMethodBrandImage;

    @NonNull
    public final AppCompatTextView paymentMethodCardNumber;

    @NonNull
    public final AppCompatTextView paymentMethodCustomer;

    @NonNull
    public final AppCompatTextView paymentMethodExpiry;

    /**
     * Same object as rootView.
     */
    @NonNull
    public final ConstraintLayout paymentMethodRoot;

    private ViewHolderItemPaymentMethodBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final AppCompatImageView paymentMethodBrandImage,
        @NonNull final AppCompatTextView paymentMethodCardNumber,
        @NonNull final AppCompatTextView paymentMethodCustomer,
        @NonNull final AppCompatTextView paymentMethodExpiry,
        @NonNull final ConstraintLayout paymentMethodRoot
    ) {
        this.rootView = rootView;
        this.paymentMethodBrandImage = paymentMethodBrandImage;
        this.paymentMethodCardNumber = paymentMethodCardNumber;
        this.paymentMethodCustomer = paymentMethodCustomer;
        this.paymentMethodExpiry = paymentMethodExpiry;
        this.paymentMethodRoot = paymentMethodRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderItemPaymentMethodBinding inflate(@NonNull final LayoutInflater inflater) {
        // Convenience form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderItemPaymentMethodBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToParent only decides the later addView, since the inflater never attaches.
        // Attaching requires a non-null parent.
        final View root = inflater.inflate(R.layout.view_holder_item_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderItemPaymentMethodBinding bind(@NonNull final View rootView) {
        int id;
        // Each lookup sets id first, so on a null result the break jumps to the error code with id
        // naming the absent view. For example, if only the expiry view is missing, id is
        // R.id.payment_method_expiry.
        missingId: {
            id = R.id.payment_method_brand_image;
            final AppCompatImageView paymentMethodBrandImage = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodBrandImage == null) {
                break missingId;
            }
            id = R.id.payment_method_card_number;
            final AppCompatTextView paymentMethodCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodCardNumber == null) {
                break missingId;
            }
            id = R.id.payment_method_customer;
            final AppCompatTextView paymentMethodCustomer = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodCustomer == null) {
                break missingId;
            }
            id = R.id.payment_method_expiry;
            final AppCompatTextView paymentMethodExpiry = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodExpiry == null) {
                break missingId;
            }
            // The cast happens after all four lookups succeed. The root needs no lookup because it
            // is the view passed in.
            final ConstraintLayout paymentMethodRoot = (ConstraintLayout) rootView;
            return new ViewHolderItemPaymentMethodBinding((ConstraintLayout) rootView, paymentMethodBrandImage, paymentMethodCardNumber, paymentMethodCustomer, paymentMethodExpiry, paymentMethodRoot);
        }
        // Converts the id into its resource name so the exception says which view is missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
