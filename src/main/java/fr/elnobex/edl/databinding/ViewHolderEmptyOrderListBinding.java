/*
 * Binds the layout with a title, a subtitle and a button under a ConstraintLayout root. inflate
 * builds the view tree and hands it to bind. bind checks each required child by id and returns a
 * holder with final references, or throws naming the first missing id. The root is exposed twice:
 * privately as rootView for getRoot and publicly as orderEmptyRoot.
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

import fr.elnobex.edl.R;

public final class ViewHolderEmptyOrderListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton orderEmptyButton;

    /**
     * Same object as rootView. bind assigns it by casting the root, not by a child lookup, so it
     * can never be reported as missing.
     */
    @NonNull
    public final ConstraintLayout orderEmptyRoot;

    @NonNull
    public final AppCompatTextView orderEmptySubtitle;

    @NonNull
    public final AppCompatTextView orderEmptyTitle;

    private ViewHolderEmptyOrderListBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton orderEmptyButton, @NonNull ConstraintLayout orderEmptyRoot,
            @NonNull AppCompatTextView orderEmptySubtitle, @NonNull AppCompatTextView orderEmptyTitle) {
        this.rootView = rootView;
        this.orderEmptyButton = orderEmptyButton;
        this.orderEmptyRoot = orderEmptyRoot;
        this.orderEmptySubtitle = orderEmptySubtitle;
        this.orderEmptyTitle = orderEmptyTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderEmptyOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the root detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderEmptyOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_holder_empty_order_list, parent, false);
        // A true flag with a null parent would fail at addView, so callers that attach must pass
        // the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderEmptyOrderListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.order_empty_button;
            MaterialButton orderEmptyButton = ViewBindings.findChildViewById(rootView, id);
            if (orderEmptyButton == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not a ConstraintLayout throws
            // ClassCastException after order_empty_button is found but before the subtitle and
            // title are checked.
            ConstraintLayout orderEmptyRoot = (ConstraintLayout) rootView;

            id = R.id.order_empty_subtitle;
            AppCompatTextView orderEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (orderEmptySubtitle == null) {
                break missingId;
            }

            id = R.id.order_empty_title;
            AppCompatTextView orderEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (orderEmptyTitle == null) {
                break missingId;
            }

            return new ViewHolderEmptyOrderListBinding((ConstraintLayout) rootView, orderEmptyButton, orderEmptyRoot,
                    orderEmptySubtitle, orderEmptyTitle);
        }
        // id still holds the last id tried. Because each failed check breaks out at once, that is
        // the first missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
