/*
 * Exposes the views of the product metadata layout as final fields: a horizontal guideline, the
 * author, title and type text views, an image view with its card view, and the root
 * ConstraintLayout. inflate builds the tree from R.layout.view_holder_item_product_metadata and
 * calls bind. bind looks up the six child ids in field order and constructs the holder only when
 * all are present. Otherwise it throws a NullPointerException carrying the missing id's resource
 * name, so a renamed or removed id in the layout shows up at bind time.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.elnobex.edl.R;

public final class ViewHolderItemProductMetadataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guidelineHorizontal;

    @NonNull
    public final AppCompatTextView productMetadataAuthor;

    /**
     * The card view field below is looked up separately by its own id, so the layout must contain
     * both ids.
     */
    @NonNull
    public final AppCompatImageView productMetadataImage;

    @NonNull
    public final CardView productMetadataImageCardView;

    /**
     * Same object as rootView, obtained by casting the root.
     */
    @NonNull
    public final ConstraintLayout productMetadataRoot;

    @NonNull
    public final AppCompatTextView productMetadataTitle;

    @NonNull
    public final AppCompatTextView productMetadataType;

    private ViewHolderItemProductMetadataBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final Guideline guidelineHorizontal,
        @NonNull final AppCompatTextView productMetadataAuthor,
        @NonNull final AppCompatImageView productMetadataImage,
        @NonNull final CardView productMetadataImageCardView,
        @NonNull final ConstraintLayout productMetadataRoot,
        @NonNull final AppCompatTextView productMetadataTitle,
        @NonNull final AppCompatTextView productMetadataType
    ) {
        this.rootView = rootView;
        this.guidelineHorizontal = guidelineHorizontal;
        this.productMetadataAuthor = productMetadataAuthor;
        this.productMetadataImage = productMetadataImage;
        this.productMetadataImageCardView = productMetadataImageCardView;
        this.productMetadataRoot = productMetadataRoot;
        this.productMetadataTitle = productMetadataTitle;
        this.productMetadataType = productMetadataType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderItemProductMetadataBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderItemProductMetadataBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attaching is never left to the inflater. It happens through the addView below, so
        // attachToParent set to true needs a non-null parent.
        final View root = inflater.inflate(R.layout.view_holder_item_product_metadata, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderItemProductMetadataBinding bind(@NonNull final View rootView) {
        int id;
        // Each step stores the id before its lookup, and a null result breaks to the error code
        // with that id. For example, a missing image card view leaves
        // R.id.product_metadata_image_card_view and skips the title and type lookups.
        missingId: {
            id = R.id.guideline_horizontal;
            final Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHorizontal == null) {
                break missingId;
            }
            id = R.id.product_metadata_author;
            final AppCompatTextView productMetadataAuthor = ViewBindings.findChildViewById(rootView, id);
            if (productMetadataAuthor == null) {
                break missingId;
            }
            id = R.id.product_metadata_image;
            final AppCompatImageView productMetadataImage = ViewBindings.findChildViewById(rootView, id);
            if (productMetadataImage == null) {
                break missingId;
            }
            id = R.id.product_metadata_image_card_view;
            final CardView productMetadataImageCardView = ViewBindings.findChildViewById(rootView, id);
            if (productMetadataImageCardView == null) {
                break missingId;
            }
            // The root cast sits between lookups in field order. It does no lookup and so never
            // breaks out, but a root that is not a ConstraintLayout throws a ClassCastException
            // here.
            final ConstraintLayout productMetadataRoot = (ConstraintLayout) rootView;
            id = R.id.product_metadata_title;
            final AppCompatTextView productMetadataTitle = ViewBindings.findChildViewById(rootView, id);
            if (productMetadataTitle == null) {
                break missingId;
            }
            id = R.id.product_metadata_type;
            final AppCompatTextView productMetadataType = ViewBindings.findChildViewById(rootView, id);
            if (productMetadataType == null) {
                break missingId;
            }
            return new ViewHolderItemProductMetadataBinding((ConstraintLayout) rootView, guidelineHorizontal, productMetadataAuthor, productMetadataImage, productMetadataImageCardView, productMetadataRoot, productMetadataTitle, productMetadataType);
        }
        // The id is turned into its full resource name so the message identifies the absent view.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
