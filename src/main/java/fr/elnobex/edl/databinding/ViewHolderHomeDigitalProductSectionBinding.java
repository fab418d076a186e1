/*
 * Binds a card with a MaterialCardView root and, found beneath it, a ConstraintLayout, a title, a
 * description, an image and an action button. inflate builds the card, and bind looks up the five
 * required children in turn. bind returns a holder with final references, or throws a
 * NullPointerException naming the first id it could not resolve. getRoot gives the card for
 * placing in a parent, while the fields give direct access to each part.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.elnobex.edl.R;

public final class ViewHolderHomeDigitalProductSectionBinding implements ViewBinding {
    /**
     * Typed as MaterialCardView. The final cast in bind enforces this.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialButton digitalAction;

    @NonNull
    public final AppCompatTextView digitalSectionDescription;

    @NonNull
    public final AppCompatImageView digitalSectionImageView;

    @NonNull
    public final AppCompatTextView digitalSectionTitle;

    /**
     * A separate child found by id under the card, not the root itself, so it can be missing and
     * cause the error below.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    private ViewHolderHomeDigitalProductSectionBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialButton digitalAction, @NonNull AppCompatTextView digitalSectionDescription,
            @NonNull AppCompatImageView digitalSectionImageView, @NonNull AppCompatTextView digitalSectionTitle,
            @NonNull ConstraintLayout mainLayout) {
        this.rootView = rootView;
        this.digitalAction = digitalAction;
        this.digitalSectionDescription = digitalSectionDescription;
        this.digitalSectionImageView = digitalSectionImageView;
        this.digitalSectionTitle = digitalSectionTitle;
        this.mainLayout = mainLayout;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderHomeDigitalProductSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the card without a parent; the caller adds it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderHomeDigitalProductSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the card itself. Attaching inside the inflater
        // would return the parent instead, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.view_holder_home_digital_product_section, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderHomeDigitalProductSectionBinding bind(@NonNull View rootView) {
        // Tracks the current id across the labeled block so the code after it can report which
        // view was absent.
        int id;
        missingId: {
            id = R.id.digital_action;
            MaterialButton digitalAction = ViewBindings.findChildViewById(rootView, id);
            if (digitalAction == null) {
                break missingId;
            }

            id = R.id.digital_section_description;
            AppCompatTextView digitalSectionDescription = ViewBindings.findChildViewById(rootView, id);
            if (digitalSectionDescription == null) {
                break missingId;
            }

            id = R.id.digital_section_image_view;
            AppCompatImageView digitalSectionImageView = ViewBindings.findChildViewById(rootView, id);
            if (digitalSectionImageView == null) {
                break missingId;
            }

            id = R.id.digital_section_title;
            AppCompatTextView digitalSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (digitalSectionTitle == null) {
                break missingId;
            }

            // Checked last. If only main_layout is missing, the four earlier lookups still run
            // before the block is left.
            id = R.id.main_layout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            // Only reached when all five lookups returned views. The cast here rejects a root that
            // is not a MaterialCardView.
            return new ViewHolderHomeDigitalProductSectionBinding((MaterialCardView) rootView, digitalAction,
                    digitalSectionDescription, digitalSectionImageView, digitalSectionTitle, mainLayout);
        }
        // Produces a name like package:id/digital_action rather than the bare integer, so the
        // failing view can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
