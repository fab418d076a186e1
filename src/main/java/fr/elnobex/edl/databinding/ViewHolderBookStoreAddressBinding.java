/*
 * Wraps the inflated book-store address card in an object that holds direct references to its
 * parts: a book image area, store name and address texts, and two buttons. Both inflate overloads
 * end in bind. bind resolves each required child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. The fields never change after
 * construction, and getRoot returns the card for the caller to place on screen.
 */
package fr.elnobex.edl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.elnobex.edl.R;

public final class ViewHolderBookStoreAddressBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot. bind casts the passed view to
     * CardView, so a root of any other type fails with ClassCastException.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final MaterialButton btnChoose;

    @NonNull
    public final MaterialButton btnLearnMore;

    @NonNull
    public final AppCompatImageView ivBookImage;

    @NonNull
    public final AppCompatTextView tvBookStoreAddress;

    @NonNull
    public final AppCompatTextView tvBookStoreName;

    @NonNull
    public final View viewBookImage;

    private ViewHolderBookStoreAddressBinding(@NonNull CardView rootView, @NonNull MaterialButton btnChoose,
            @NonNull MaterialButton btnLearnMore, @NonNull AppCompatImageView ivBookImage,
            @NonNull AppCompatTextView tvBookStoreAddress, @NonNull AppCompatTextView tvBookStoreName,
            @NonNull View viewBookImage) {
        this.rootView = rootView;
        this.btnChoose = btnChoose;
        this.btnLearnMore = btnLearnMore;
        this.ivBookImage = ivBookImage;
        this.tvBookStoreAddress = tvBookStoreAddress;
        this.tvBookStoreName = tvBookStoreName;
        this.viewBookImage = viewBookImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderBookStoreAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderBookStoreAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to the parent
        // without adding the view. The add is done separately below, so bind always receives the
        // inflated root itself.
        View root = inflater.inflate(R.layout.view_holder_book_store_address, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent. The one-argument overload passes
            // false, so it never reaches this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderBookStoreAddressBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so a break out of the labeled block still knows
        // which view was missing.
        int id;
        missingId: {
            id = R.id.btn_choose;
            // Lookups run in declaration order and stop at the first null. If both btn_choose and
            // tv_book_store_name are absent, only btn_choose is reported.
            MaterialButton btnChoose = ViewBindings.findChildViewById(rootView, id);
            if (btnChoose == null) {
                break missingId;
            }

            id = R.id.btn_learn_more;
            MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnLearnMore == null) {
                break missingId;
            }

            id = R.id.iv_book_image;
            AppCompatImageView ivBookImage = ViewBindings.findChildViewById(rootView, id);
            if (ivBookImage == null) {
                break missingId;
            }

            id = R.id.tv_book_store_address;
            AppCompatTextView tvBookStoreAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvBookStoreAddress == null) {
                break missingId;
            }

            id = R.id.tv_book_store_name;
            AppCompatTextView tvBookStoreName = ViewBindings.findChildViewById(rootView, id);
            if (tvBookStoreName == null) {
                break missingId;
            }

            id = R.id.view_book_image;
            View viewBookImage = ViewBindings.findChildViewById(rootView, id);
            if (viewBookImage == null) {
                break missingId;
            }

            // Reached only after all six children were found. The cast is the only check on the
            // root's own type.
            return new ViewHolderBookStoreAddressBinding((CardView) rootView, btnChoose, btnLearnMore, ivBookImage,
                    tvBookStoreAddress, tvBookStoreName, viewBookImage);
        }
        // getResourceName turns the numeric id into a name of the form package:type/entry for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
