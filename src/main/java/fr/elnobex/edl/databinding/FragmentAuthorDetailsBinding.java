/*
 * Gives typed, non-null access to the views of the fragment_author_details layout so callers avoid
 * repeated id lookups. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up six descendant views by id, casts the root to NestedScrollView and hands all of them to
 * the private constructor. A missing view makes bind throw a NullPointerException naming the first
 * absent id, so any binding that is returned has every field set.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

/**
 * Binding of the fragment_author_details view.
 */
public final class FragmentAuthorDetailsBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind passes the same root object here and to authorDetailsRoot, so the
     * two fields always refer to one view.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public field is assigned once in the constructor and, for a binding returned by bind,
     * is never null.
     */
    @NonNull
    public final RecyclerView authorDetailsAssociatedProduct;

    @NonNull
    public final ConstraintLayout authorDetailsContentRoot;

    @NonNull
    public final AppCompatTextView authorDetailsDescription;

    @NonNull
    public final AppCompatImageView authorDetailsHeaderAvatar;

    @NonNull
    public final AppCompatTextView authorDetailsHeaderFullName;

    @NonNull
    public final ConstraintLayout authorDetailsHeaderRoot;

    @NonNull
    public final NestedScrollView authorDetailsRoot;

    /**
     * Private so that instances come only from bind, after every lookup has been checked.
     */
    private FragmentAuthorDetailsBinding(@NonNull NestedScrollView rootView,
        @NonNull RecyclerView authorDetailsAssociatedProduct,
        @NonNull ConstraintLayout authorDetailsContentRoot,
        @NonNull AppCompatTextView authorDetailsDescription,
        @NonNull AppCompatImageView authorDetailsHeaderAvatar,
        @NonNull AppCompatTextView authorDetailsHeaderFullName,
        @NonNull ConstraintLayout authorDetailsHeaderRoot,
        @NonNull NestedScrollView authorDetailsRoot) {
        this.rootView = rootView;
        this.authorDetailsAssociatedProduct = authorDetailsAssociatedProduct;
        this.authorDetailsContentRoot = authorDetailsContentRoot;
        this.authorDetailsDescription = authorDetailsDescription;
        this.authorDetailsHeaderAvatar = authorDetailsHeaderAvatar;
        this.authorDetailsHeaderFullName = authorDetailsHeaderFullName;
        this.authorDetailsHeaderRoot = authorDetailsHeaderRoot;
        this.authorDetailsRoot = authorDetailsRoot;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuthorDetailsBinding inflate(
        @NonNull LayoutInflater inflater
    ) {
        // A null parent means the layout root's XML layout parameters are not resolved against any
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuthorDetailsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is always told not to attach. Here parent only supplies layout parameters,
        // and the addView below does the attaching. Passing attachToParent true with a null parent
        // therefore throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_author_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuthorDetailsBinding bind(
        @NonNull View rootView
    ) {
        // ID of the first required view that is missing.
        int missingId;

        // Each failed lookup stores its id and breaks to the code after this block, so only the
        // first missing view in lookup order is reported. With both the description and the avatar
        // absent, for example, the message names the description.
        missingId: {
            // Binding field: authorDetailsAssociatedProduct
            RecyclerView authorDetailsAssociatedProduct = ViewBindings.findChildViewById(rootView, R.id.author_details_associated_product);

            if (authorDetailsAssociatedProduct == null) {
                missingId = R.id.author_details_associated_product;
                break missingId;
            }

            // Binding field: authorDetailsContentRoot
            ConstraintLayout authorDetailsContentRoot = ViewBindings.findChildViewById(rootView, R.id.author_details_content_root);

            if (authorDetailsContentRoot == null) {
                missingId = R.id.author_details_content_root;
                break missingId;
            }

            // Binding field: authorDetailsDescription
            AppCompatTextView authorDetailsDescription = ViewBindings.findChildViewById(rootView, R.id.author_details_description);

            if (authorDetailsDescription == null) {
                missingId = R.id.author_details_description;
                break missingId;
            }

            // Binding field: authorDetailsHeaderAvatar
            AppCompatImageView authorDetailsHeaderAvatar = ViewBindings.findChildViewById(rootView, R.id.author_details_header_avatar);

            if (authorDetailsHeaderAvatar == null) {
                missingId = R.id.author_details_header_avatar;
                break missingId;
            }

            // Binding field: authorDetailsHeaderFullName
            AppCompatTextView authorDetailsHeaderFullName = ViewBindings.findChildViewById(rootView, R.id.author_details_header_full_name);

            if (authorDetailsHeaderFullName == null) {
                missingId = R.id.author_details_header_full_name;
                break missingId;
            }

            // Binding field: authorDetailsHeaderRoot
            ConstraintLayout authorDetailsHeaderRoot = ViewBindings.findChildViewById(rootView, R.id.author_details_header_root);

            if (authorDetailsHeaderRoot == null) {
                missingId = R.id.author_details_header_root;
                break missingId;
            }

            // Binding field: authorDetailsRoot
            NestedScrollView authorDetailsRoot = (NestedScrollView) rootView;

            // The root is never looked up by id but cast. A root that is not a NestedScrollView
            // therefore throws ClassCastException, and only after all six lookups have succeeded.
            return new FragmentAuthorDetailsBinding((NestedScrollView) rootView, authorDetailsAssociatedProduct,
                authorDetailsContentRoot, authorDetailsDescription, authorDetailsHeaderAvatar,
                authorDetailsHeaderFullName, authorDetailsHeaderRoot, authorDetailsRoot);
        }
        // The message uses the full resource name, for example "Missing required view with ID:
        // fr.elnobex.edl:id/author_details_description". An id with no name in these resources
        // makes getResourceName throw Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Throwing instead of returning null means callers never hold a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
